/*
 * Receives the outcome of GroupChatProvider requests when each AsyncTask finishes. Only
 * onEmptyResponse must be implemented, because every other hook is an empty default, so a subclass
 * overrides just the results it needs.
 */
package unique.packagename.messages.groupchat;

public abstract class GroupChatCallback {
    /**
     * Called when GroupChatProvider gets an empty response from the server.
     */
    public abstract void onEmptyResponse();

    /**
     * Also receives -1 when a fallback reply could not be parsed as an integer.
     */
    public void onIdReceived(int id) { }

    public void onGroupCreated(long id) { }

    public void onGroupFetched(GroupInfo group) { }

    public void onMemberAdded(String response) { }

    public void onMemberDeleted(String response) { }

    public void onGroupJoined() { }

    public void onGroupLeft(String response) { }

    public void onSubjectChanged(String response) { }

    public void onMessageSent() { }

    public void onAdminAdded(String response) { }

    public void onAdminRemoved(String response) { }
}
