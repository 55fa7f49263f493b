/*
 * Reads and writes member rows of the group_chat_members table, one row per chat id and login.
 * GroupChatManager calls the insert and update methods after diffing member lists. GroupStore
 * reuses queryMembers to attach members to a group it loads. Status is stored as the MemberStatus
 * ordinal, and the admin flag is stored as 1 or 0.
 */
package unique.packagename.messages.groupchat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.VippieDatabase;

/**
 * Database table which manages group members.
 */
public final class GroupMembersTable {
    final static String TABLE = "group_chat_members";
    final static String _ID = "chat_id";
    final static String LOGIN = "login";
    final static String NAME = "name";
    final static String DATE = "date";
    final static String STATUS = "status";
    final static String ADMIN = "admin";

    final SQLiteDatabase database = VippieDatabase.getDatabase();

    /**
     * Adds one row per member without checking for an existing row. Each member's status must be
     * non-null, because its ordinal is stored.
     */
    public final void insertMembers(long chatId, List members) {
        for (GroupMember member : (List<GroupMember>) members) {
            ContentValues values = new ContentValues();
            values.put(_ID, chatId);
            values.put(LOGIN, member.login);
            values.put(NAME, member.name);
            values.put(DATE, member.date);
            // Ordinals tie stored rows to the declaration order JOINED 0, WAITING 1, LEFT 2,
            // DELETED 3, so reordering the enum changes the meaning of existing rows.
            values.put(STATUS, member.status.ordinal());
            values.put(ADMIN, member.admin ? 1 : 0);

            database.insert(TABLE, null, values);
        }
    }

    /**
     * Rewrites the row matched by chat id and login. A non-null status overrides the member's own
     * status. If no row matches, nothing changes.
     */
    private void updateMember(long chatId, GroupMember member, MemberStatus status) {
        ContentValues values = new ContentValues();
        values.put(_ID, chatId);
        values.put(LOGIN, member.login);
        values.put(NAME, member.name);
        values.put(DATE, member.date);
        values.put(STATUS, status != null ? status.ordinal() : member.status.ordinal());
        values.put(ADMIN, member.admin ? 1 : 0);

        final String where = String.format("%s = ? AND %s = ?", _ID, LOGIN);
        final String[] selectionArgs = { String.valueOf(chatId), member.login };
        database.update(TABLE, values, where, selectionArgs);
    }

    /**
     * Passes null, so each member keeps its own status.
     */
    final void updateMembers(long chatId, List members) {
        for (GroupMember member : (List<GroupMember>) members) {
            updateMember(chatId, member, null);
        }
    }

    /**
     * Writes every row with the same status while keeping its other fields from the member.
     */
    final void updateMembersStatus(long chatId, List members, MemberStatus status) {
        for (GroupMember member : (List<GroupMember>) members)
            updateMember(chatId, member, status);
    }

    public final List getMembers(String chatId) {
        final String where = String.format("%s = ?", _ID);
        final String[] selectionArgs = { chatId };

        return queryMembers(where, selectionArgs);
    }

    /**
     * Columns are read by their position in the projection: 1 login, 2 name, 3 date, 4 status
     * ordinal and 5 admin. Admin is true only when the stored value is exactly 1. The query is
     * distinct, so identical rows come back once.
     */
    public final List queryMembers(String where, String[] selectionArgs) {
        final String[] projection = { _ID, LOGIN, NAME, DATE, STATUS, ADMIN };
        final Cursor cursor = database.query(true, TABLE, projection, where, selectionArgs, null, null, null, null);

        List members = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            members.add(new GroupMember(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        MemberStatus.values()[cursor.getInt(4)], cursor.getInt(5) == 1));
        }
        cursor.close();

        return members;
    }
}
