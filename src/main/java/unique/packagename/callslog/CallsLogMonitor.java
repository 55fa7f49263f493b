package unique.packagename.callslog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.jalvatra.calls.CallsLogListener;
import com.jalvatra.calls.CallsLogStore;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.VippieApplication;

/**
 * Calls log store over the calllog table, reached through CallsLogImplProvider so that the calls
 * log list is told of every change. Columns are read the way CallLogCursorAdapter reads them:
 * number is the SIP login (contactName), display_name the number shown (remoteNumber), type the
 * disposal (0 incoming, 1 outgoing, 2 missed, 3 failed), duration in seconds (direction) and
 * group_id (sipAddress). Dates are stored as local "yyyy-MM-dd HH:mm:ss" text so SQLite's DATE()
 * can group them by day.
 */
public final class CallsLogMonitor implements CallsLogStore {
    private static CallsLogMonitor instance;

    private final CopyOnWriteArrayList<CallsLogListener> listeners = new CopyOnWriteArrayList<CallsLogListener>();

    public static synchronized CallsLogMonitor getInstance() {
        if (instance == null) {
            instance = new CallsLogMonitor();
        }
        return instance;
    }

    private static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static ContentResolver resolver() {
        return VippieApplication.getAppContext().getContentResolver();
    }

    @Override
    public void logCall(SipUri uri, int type, int duration, Date date) {
        ContentValues values = new ContentValues();
        values.put("number", uri.user);
        values.put("display_name", uri.displayName != null ? uri.displayName : uri.user);
        values.put("type", type);
        values.put("duration", duration);
        values.put("date", formatDate(date != null ? date : new Date()));
        resolver().insert(CallsLogImplProvider.CALLLOG_URI, values);
        notifyListeners();
    }

    @Override
    public void addEntry(com.jalvatra.calls.CallsLogEntry entry) {
        ContentValues values = new ContentValues();
        values.put("number", entry.contactName);
        values.put("display_name", entry.remoteNumber != null ? entry.remoteNumber : entry.contactName);
        values.put("type", entry.callType);
        values.put("duration", entry.direction);
        values.put("date", formatDate(entry.callDate != null ? entry.callDate : new Date()));
        resolver().insert(CallsLogImplProvider.CALLLOG_URI, values);
        notifyListeners();
    }

    @Override
    public void removeEntry(com.jalvatra.calls.CallsLogEntry entry) {
        // The entry's own id and, after a group load, the ids of its whole group.
        ArrayList<Long> ids = new ArrayList<Long>();
        if (entry.callId != null) {
            ids.add(entry.callId);
        }
        for (Object id : entry.getGroupIds()) {
            ids.add((Long) id);
        }
        for (Long id : ids) {
            resolver().delete(CallsLogImplProvider.CALLLOG_URI, "id = ?", new String[] { String.valueOf(id) });
        }
        notifyListeners();
    }

    @Override
    public com.jalvatra.calls.CallsLogEntry[] getEntriesByAddress(String login) {
        return query("number = ?", new String[] { login });
    }

    @Override
    public com.jalvatra.calls.CallsLogEntry[] getEntriesByGroup(int groupId, String login) {
        return query("group_id = ? AND number = ?", new String[] { String.valueOf(groupId), login });
    }

    @Override
    public com.jalvatra.calls.CallsLogEntry[] getEntriesForNumber(String number) {
        return query("display_name = ?", new String[] { number });
    }

    /**
     * Entries whose type is one of the given types, newest first.
     */
    @Override
    public com.jalvatra.calls.CallsLogEntry[] getEntriesForNumbers(String[] types) {
        StringBuilder where = new StringBuilder("type IN (");
        for (int i = 0; i < types.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
        }
        where.append(")");
        return query(where.toString(), types);
    }

    /**
     * Ids of the calls of one group on the day of the given date: the calls one row of the grouped
     * list stands for.
     */
    @Override
    public ArrayList getCallsSince(String groupId, Date date) {
        ArrayList<Long> ids = new ArrayList<Long>();
        Cursor cursor = resolver().query(CallsLogImplProvider.CALLLOG_URI, new String[] { "id" },
                "group_id = ? AND DATE(date) = DATE(?)", new String[] { groupId, formatDate(date) }, "id DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * The thumbnail file name of the app user's avatar, or "null" when none is stored.
     */
    @Override
    public String getAvatarName(String login) {
        String name = null;
        Cursor cursor = unique.packagename.VippieDatabase.getDatabase().query("vippie_avatars",
                new String[] { "avatar_thumbnail_fialename" }, "vippie_login = ?", new String[] { login }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return String.valueOf(name);
    }

    @Override
    public void addListener(CallsLogListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(CallsLogListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (CallsLogListener listener : listeners) {
            listener.onCallsLogChanged();
        }
    }

    private com.jalvatra.calls.CallsLogEntry[] query(String where, String[] args) {
        ArrayList<CallsLogEntry> entries = new ArrayList<CallsLogEntry>();
        Cursor cursor = resolver().query(CallsLogImplProvider.CALLLOG_URI, CallsLogImplProvider.PROJECTION, where, args, "id DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    CallsLogEntry entry = new CallsLogEntry();
                    entry.setId(cursor.getLong(0));
                    entry.contactName = cursor.getString(1);
                    entry.callType = cursor.getInt(2);
                    entry.direction = cursor.getInt(3);
                    try {
                        entry.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(cursor.getString(4)));
                    } catch (ParseException e) {
                        Log.warn();
                    }
                    entry.remoteNumber = cursor.getString(5);
                    entry.setSipAddress(cursor.getString(6));
                    entries.add(entry);
                }
            } finally {
                cursor.close();
            }
        }
        return entries.toArray(new com.jalvatra.calls.CallsLogEntry[entries.size()]);
    }
}
