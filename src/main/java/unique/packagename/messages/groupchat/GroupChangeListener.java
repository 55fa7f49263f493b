/*
 * Is told the chat id each time GroupChatManager.updateGroup finishes, through the listener set
 * that the manager keeps.
 */
package unique.packagename.messages.groupchat;

public interface GroupChangeListener {
    void onGroupChanged(long chatId);
}
