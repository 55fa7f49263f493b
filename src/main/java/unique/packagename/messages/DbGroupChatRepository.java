/*
 * Stores group chat messages in the group_chat_messages table for the MessageRepository base
 * class. The base class gets the column list, table name, protocol value 2 and an empty prefix
 * through the overridden getters. Rows are written by insertMessage, and cursorToMessage turns
 * them back into InstantMessage objects by reading columns by position. Threads are keyed by
 * chat_id: lookups, deletes and thread listing all filter or group on that column, and getThreads
 * builds one InvitationThread per distinct chat_id.
 */
package unique.packagename.messages;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalvatra.messages.InstantMessage;
import com.jalvatra.messages.InvitationThread;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.messages.MessageThread;
import com.jalvatra.util.Log;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import unique.packagename.sip.GroupMessageType;
import unique.packagename.util.DateUtils;

public final class DbGroupChatRepository extends MessageRepository {
   
   
    
    @Override
	protected final String[] getColumns() {
       // The order of this array sets the cursor positions that cursorToMessage and getThreads
       // read, from 0 for id to 11 for raw_body, so adding or moving a name shifts those indices.
       return new String[]{
               "id",
               "chat_id",
               "address",
               "body",
               "status",
               "date",
               "folder",
               "att_type",
               "delivery_conf_id",
               "login",
               "chat_message_type",
               "raw_body",
       };
    }

    @Override
	protected final String getTableName() {
        return "group_chat_messages";
    }

    @Override
	protected final int getProtocol() {
        return 2;
    }

    @Override
	protected final String getPrefix() {
        return "";
    }
   @Override
   public final ChatMessage insertMessage(ChatMessage msg) {
       InstantMessage m = (InstantMessage)msg;
       ContentValues values = new ContentValues();
       values.put("chat_id", m.threadId);
       // The enum ordinal is stored, and cursorToMessage maps it back with
       // GroupMessageType.values(), so reordering that enum changes how existing rows are read.
       values.put("chat_message_type", m.type2.ordinal());
       values.put("address", m.address);
       values.put("login", m.login);
       values.put("body", m.body);
       values.put("status", m.status);
       values.put("date", InstantMessage.formatDate(m.date));
       values.put("att_type", m.attachmentType);
       values.put("delivery_conf_id", ChatMessage.extractBetween(m.vippieConfirmationId, "~[ID:"));
       // The row id returned by the insert becomes the message id, the same value cursorToMessage
       // later reads from column 0.
       m.messageId = this.db.insert("group_chat_messages", null, values);
       return m;
   }
  
   @Override
   public final void deleteThread(MessageThread thread) {
       InvitationThread iThread= (InvitationThread) thread;
       String id = String.valueOf(iThread.threadId);
       if (id != null) {
           String selection = String.format("%s = ?", new Object[]{
 "chat_id" });
           String[] selectionArgs = new String[]{
               id
           };
           this.db.delete("group_chat_messages", selection, selectionArgs);
       }

   }
   @Override
   public final void deleteMessages(ChatMessage message) {
       InstantMessage iMessage = (InstantMessage)message;
       // The delete is keyed on the message's threadId, so every row with that chat_id is removed,
       // not only this message.
       String id = String.valueOf(iMessage.threadId);
       if (id != null) {
           String selection = String.format("%s = ?", new Object[]{
 "chat_id" });
           String[] selectionArgs = new String[]{
               id
           };
       	this.db.delete("group_chat_messages", selection, selectionArgs);
       }

   }
   @Override
   public final Vector findByAddress(String address) {
       // The argument is matched against chat_id, so callers pass the thread id as a string, as
       // getThreads does.
       Vector arg0 = queryMessages(String.format("%s = ?", new Object[]{
"chat_id" }) ,  new String[]{
           address
       });
       return arg0;
   }
   @Override
   public final Vector getThreads() {
       long start = System.currentTimeMillis();
       // Distinct rows grouped by chat_id and ordered by date descending give one row per chat.
       Cursor cursor = this.db.query(true, "group_chat_messages", getColumns(), null, null, "chat_id", null, "date desc", null);
       int count = cursor.getCount();
       Vector threads = new Vector(count);

       while (cursor.moveToNext()) {
           String threadAddress = cursor.getString(1);
           if (threadAddress != null) {
               // Each chat costs one more query through findByAddress to load its messages.
               InvitationThread t = new InvitationThread(this.findByAddress(threadAddress));
               threads.add(t);
           }
       }

       cursor.close();
       long timeElapsed = System.currentTimeMillis()-start;
       new StringBuilder("DbMessageRepository: fetching threads took: ").append(timeElapsed).append("ms");
       Log.info();
       return threads;
   }
   @Override
   protected final ChatMessage cursorToMessage(Cursor cursor) {
       Date date = null;
       try {
           // A date that fails to parse is logged, and the message is then built with a null date.
           date = DateUtils.parseDate(cursor.getString(5), TimeZone.getDefault());
       } catch (ParseException e) {
    	   Log.info(e);
       }

       return new InstantMessage(cursor.getLong(0), cursor.getLong(1), GroupMessageType.values()[cursor.getInt(10)], cursor.getString(2), cursor.getString(9), cursor.getString(3), date, cursor.getInt(4), cursor.getInt(7), cursor.getString(8), cursor.getString(9));
   }
}
