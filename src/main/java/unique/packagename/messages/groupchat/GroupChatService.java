/*
 * Sets the operations on locally stored group chats: read, write and delete a group, read its
 * members and status by chat id, and register listeners told when a group is updated.
 */
package unique.packagename.messages.groupchat;

import java.util.List;

/**
 * Low level access to GroupChat database data.
 */
public interface GroupChatService {
    void addListener(GroupChangeListener l);

    void removeListener(GroupChangeListener l);
    
    void updateGroup(long chatId, GroupInfo group);
    
    void setStatus(long chatId, int status);

    GroupInfo getGroup(long chatId);

    int getStatus(long chatId);	

    List getMembers(long chatId);

    void deleteGroup(long chatId);
}
