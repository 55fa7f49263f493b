package unique.packagename.messages;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvatra.messages.InstantMessage;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.messages.MessageThread;
import com.jalvatra.util.Log;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import unique.packagename.VippieDatabase;
import unique.packagename.util.DateUtils;

/**
 * Stores the messages of one protocol in one table. This base works on the "messages" table
 * layout; a direct conversation is keyed by the remote login, and is also found by its address.
 */
public abstract class MessageRepository {

    protected final SQLiteDatabase db = VippieDatabase.getDatabase();

    protected abstract String getTableName();

    /**
     * The ChatMessage.type of the stored messages.
     */
    protected abstract int getProtocol();

    /**
     * URI scheme stripped from addresses before they are looked up, e.g. "sip" for "sip:123".
     */
    protected abstract String getPrefix();

    /**
     * cursorToMessage reads the columns by these indexes.
     */
    protected String[] getColumns() {
        return new String[] { "id", "address", "body", "status", "date", "folder", "att_type",
                "delivery_conf_id", "login", "raw_body" };
    }

    /**
     * Stores the message and sets its id from the insert.
     */
    public ChatMessage insertMessage(ChatMessage msg) {
        ContentValues values = toValues(msg);
        msg.messageId = db.insert(getTableName(), null, values);
        return msg;
    }

    public void updateMessage(ChatMessage msg) {
        db.update(getTableName(), toValues(msg), "id = ?",
                new String[] { String.valueOf(msg.messageId) });
    }

    public void deleteMessage(long id) {
        db.delete(getTableName(), "id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Removes every message of the thread.
     */
    public void deleteThread(MessageThread thread) {
        ChatMessage last = thread.getLastMessage();
        if (last != null) {
            deleteMessages(last);
        }
    }

    /**
     * Removes the whole conversation the given message belongs to.
     */
    public void deleteMessages(ChatMessage message) {
        db.delete(getTableName(), "login = ?", new String[] { message.login });
    }

    /**
     * The conversation with the given login or address, oldest first.
     */
    public Vector findByAddress(String address) {
        String key = stripPrefix(address);
        return queryMessages("login = ? OR address = ?", new String[] { key, key });
    }

    /**
     * One thread per remote login, each holding its conversation.
     */
    public Vector getThreads() {
        Cursor cursor = db.query(true, getTableName(), new String[] { "login" }, null, null, "login",
                null, null, null);
        Vector threads = new Vector(cursor.getCount());
        while (cursor.moveToNext()) {
            String login = cursor.getString(0);
            Vector messages = queryMessages("login = ?", new String[] { login });
            if (!messages.isEmpty()) {
                threads.add(new MessageThread(messages, getProtocol()));
            }
        }
        cursor.close();
        return threads;
    }

    /**
     * Finds a message by its confirmation id as sent, e.g. "~[ID:a1b2c3]"; null if none.
     */
    public ChatMessage findMessageByDeliveryId(String deliveryId) {
        Vector found = queryMessages("delivery_conf_id = ?", new String[] { deliveryId });
        return found.isEmpty() ? null : (ChatMessage) found.get(0);
    }

    public Vector queryMessages(String selection, String[] selectionArgs) {
        Cursor cursor = db.query(getTableName(), getColumns(), selection, selectionArgs, null, null,
                "date, id");
        Vector result = new Vector(cursor.getCount());
        while (cursor.moveToNext()) {
            result.add(cursorToMessage(cursor));
        }
        cursor.close();
        return result;
    }

    protected ChatMessage cursorToMessage(Cursor cursor) {
        Date date = null;
        try {
            date = DateUtils.parseDate(cursor.getString(4), TimeZone.getDefault());
        } catch (ParseException e) {
            Log.info(e);
        }
        return new ChatMessage(cursor.getLong(0), getProtocol(), cursor.getString(1),
                cursor.getString(8), cursor.getString(2), date, cursor.getInt(3), cursor.getInt(6),
                cursor.getString(7), cursor.getString(9));
    }

    private ContentValues toValues(ChatMessage msg) {
        ContentValues values = new ContentValues();
        values.put("address", msg.address);
        values.put("login", msg.login != null ? msg.login : "");
        values.put("body", msg.body);
        values.put("status", msg.status);
        values.put("date", InstantMessage.formatDate(msg.date));
        values.put("att_type", msg.attachmentType);
        values.put("delivery_conf_id", msg.vippieConfirmationId);
        values.put("raw_body", msg.subject);
        return values;
    }

    private String stripPrefix(String address) {
        String scheme = getPrefix() + ":";
        if (address != null && getPrefix().length() > 0 && address.startsWith(scheme)) {
            return address.substring(scheme.length());
        }
        return address;
    }
}
