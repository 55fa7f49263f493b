/*
 * Callbacks for a message popup's actions: reply at a given time, call or chat, send typed text,
 * delete, and close.
 */
package unique.packagename.push.widget;

public interface MessageListener {

    public void onSendAt(int time, String displayName, String address);

    public void onCallOrChat(String address, String displayName);

    public void onSendMessage(String address, String displayName, String message);

    public void onDelete(String address, String displayName);

    public void onClose();

}
