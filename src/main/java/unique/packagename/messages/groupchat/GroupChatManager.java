/*
 * Keeps groups and their members in the local database through one GroupStore and tells registered
 * listeners when a group is written. Callers get the single instance from getInstance. Reads and
 * writes are synchronized on that instance, while listener add and remove go straight to a
 * copy-on-write set. updateGroup inserts a new group or diffs an existing one's members against
 * the table, and a group's status is stored one lower than the value callers pass in.
 */
package unique.packagename.messages.groupchat;

import android.content.ContentValues;

import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Simple GroupChatService implementation based on database.
 */
public class GroupChatManager implements GroupChatService {

    /**
     * Created lazily inside getInstance and shared by every caller after that.
     */
    private static GroupChatManager instance;
    private GroupStore store;
    /**
     * A copy-on-write set lets notifyGroupChanged iterate while other threads add or remove
     * listeners, and it ignores duplicate registrations.
     */
    private Set listeners;

    protected GroupChatManager() {
        store = new GroupStore();
        listeners = new CopyOnWriteArraySet();
    }

    /**
     * Returns GroupChatManager singleton instance.
     */
    public static GroupChatService getInstance() {
        // The lock on the class object makes concurrent first calls create only one manager.
        synchronized (GroupChatManager.class) {
            if (instance == null) {
                instance = new GroupChatManager();
            }
        }
        return instance;
    }

    public final void addListener(GroupChangeListener l) {
        listeners.add(l);
    }

    public final void removeListener(GroupChangeListener l) {
        listeners.remove(l);
    }

    /**
     * If the group row exists and group is non-null, it rewrites the row and reconciles its
     * members. If the row is missing and group is non-null, it inserts the row and all members. If
     * group is null, nothing is written, but listeners are still notified.
     */
    public final synchronized void updateGroup(long chatId, GroupInfo group) {
        final GroupStore store = this.store;
        if (store.getGroup(String.valueOf(chatId)) != null) {
            if (group != null) {                   
                ContentValues values = new ContentValues();
                values.put(GroupStore._ID, chatId);
                values.put(GroupStore.SUBJECT, group.subject);
                values.put(GroupStore.OWNER, (String)group.owner);
                values.put(GroupStore.DATE, (String)group.date);
                // keep the stored status when the group carries none
                int status = group.status;
                if (status == 0)
                	status = store.getStatus(chatId);
                // statuses are stored zero-based
                values.put(GroupStore.STATUS, status - 1);

                store.database.update(GroupStore.TABLE, values, String.format("%s = ?", GroupStore._ID), 
        				new String[] { String.valueOf(chatId) });	
				
				final GroupMembersTable db = store.members;

				final String _id = String.valueOf(chatId);
				// Members are compared through GroupMember.equals, which uses login only, so a
				// member whose name or status changed counts as existing and is updated instead of
				// inserted.
				final List oldMembers = db.getMembers(_id);
				
	            List membersToInsert = new ArrayList(group.members);				
				List membersToUpdate = new ArrayList(group.members);				
				List membersToDelete = new ArrayList(oldMembers);
								
				// Worked example: stored {a,b} and incoming {b,c} give insert {c}, update {b} and
				// delete {a}.
				membersToInsert.removeAll(oldMembers);
				membersToUpdate.retainAll(oldMembers);
				membersToDelete.removeAll(group.members);
								
				db.insertMembers(chatId, membersToInsert);
				db.updateMembers(chatId, membersToUpdate);				
				// Departed members are kept as rows marked DELETED, not removed, so getMembers
				// still returns them.
				db.updateMembersStatus(chatId, membersToDelete, MemberStatus.DELETED);
            }
        } else if (group != null) {
            ContentValues values = new ContentValues();
            values.put(GroupStore._ID, chatId);
            values.put(GroupStore.SUBJECT, group.subject);
            values.put(GroupStore.OWNER, (String)group.owner);
            values.put(GroupStore.DATE, (String)group.date);
            // new groups start with the default status, stored zero-based
            values.put(GroupStore.STATUS, ConversationState.DEFAULT_STATUS -1);       

    		store.database.insert(GroupStore.TABLE, null, values);	
    		// sync group members in the database
    		store.members.insertMembers(chatId, group.members);    		
        }
        // This runs after both branches, including calls that wrote nothing, so every updateGroup
        // call triggers exactly one notification.
        notifyGroupChanged(chatId);
    }

    /**
     * If no row exists for the chat id, the call does nothing and does not notify listeners.
     */
    public final synchronized void setStatus(long chatId, int status) {
        final GroupStore store = this.store;
        if (store.getGroup(String.valueOf(chatId)) != null) {
            ContentValues values = new ContentValues();
            // statuses are stored zero-based
            values.put(GroupStore.STATUS, status -1);       
            
    		store.database.update(GroupStore.TABLE, values, String.format("%s = ?", GroupStore._ID), new String[] { String.valueOf(chatId) });				
    	}
    }

    public final synchronized GroupInfo getGroup(long chatId) {
        return store.getGroup(String.valueOf(chatId));
    }

    public final synchronized int getStatus(long chatId) {
        return store.getStatus(chatId);
    }

    public final synchronized List getMembers(long chatId) {
        return store.members.getMembers(String.valueOf(chatId));
    }

    /**
     * Removes the group row and all of its member rows, but only if the group exists. Unlike
     * updateGroup, it does not notify listeners.
     */
    public final synchronized void deleteGroup(long chatId) {
        final GroupStore store = this.store;
        if (store.getGroup(String.valueOf(chatId)) != null) {
        	final String where = String.format("%s = ?", GroupStore._ID);
    		final String[] selectionArgs = { String.valueOf(chatId) } ;
    		
    		store.database.delete(GroupStore.TABLE, where, selectionArgs);				
    		
    		final String memberWhere = String.format("%s = ?", GroupMembersTable._ID);
        
    		// The same selection arguments work for both tables because both name their key column
    		// chat_id.
    		store.members.database.delete(GroupMembersTable.TABLE, memberWhere, selectionArgs);				
        }
    }

    /**
     * Calls each listener on the thread that called updateGroup, while the manager lock is still
     * held.
     */
    private void notifyGroupChanged(long chatId) {
        Log.error();
        for (GroupChangeListener l : (Set<GroupChangeListener>) listeners) {
            l.onGroupChanged(chatId);
        }
    }
}
