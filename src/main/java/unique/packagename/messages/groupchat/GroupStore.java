/*
 * Reads rows of the group_chat_groups table and pairs each group with its rows from the members
 * table, which it owns through the members field. GroupChatManager writes through its database and
 * members fields directly and uses this class for lookups.
 */
package unique.packagename.messages.groupchat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unique.packagename.VippieDatabase;

/**
 * Database table which manages group info.
 */
public final class GroupStore
{
	final static String TABLE = "group_chat_groups";
	final static String _ID = "chat_id";
	final static String SUBJECT = "subject";
	final static String OWNER = "owner";
	final static String DATE = "date";
	final static String STATUS = "status";
	
	final SQLiteDatabase database = VippieDatabase.getDatabase();

	GroupMembersTable members = new GroupMembersTable();
	   
     /**
      * Returns ConversationState.DEFAULT_STATUS when no row exists for the chat id.
      */
     public final int getStatus(long chatId)
     {
    	 GroupInfo info = getGroup(String.valueOf(chatId));   	 
         return info != null ? info.status : ConversationState.DEFAULT_STATUS;
     }
     
     public final GroupInfo getGroup(String chatId)
     {
   	    final String where = String.format("%s = ?", _ID);
        final String[] selectionArgs = { chatId } ;
        
        final String[] projection = {_ID, SUBJECT, OWNER, DATE, STATUS};
        final Cursor cursor = database.query(true, TABLE, projection, where, selectionArgs, null, null, null, null);
        
        // The where clause and its arguments are reused for the member query because both tables
        // call their key column chat_id. The stored status number is used as an index into
        // ConversationState.getStatuses(). The result is null if no row matches.
        GroupInfo info = cursor.moveToNext() ? 
        		new GroupInfo(cursor.getString(1), cursor.getString(2), cursor.getString(3), 
        					  members.queryMembers(where, selectionArgs), ConversationState.getStatuses()[cursor.getInt(4)]) : null;
        cursor.close();
        
        return info;
    }   
}
