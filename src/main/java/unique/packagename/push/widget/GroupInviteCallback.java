/*
 * Reacts to group chat server replies for an invite popup by updating the group manager's record
 * for the invite's group and refreshing the content. Fetch, empty and id replies also clear the
 * loading flag on the content's listener, while join and leave replies leave the listener's flag
 * alone. A fetch stores the received GroupInfo and marks the group FETCHED before the content
 * redraws from it. A join or leave sets JOINED or LEFT and then tells the listener that the invite
 * was accepted or is finished.
 */
package unique.packagename.push.widget;

import unique.packagename.messages.groupchat.ConversationState;
import unique.packagename.messages.groupchat.GroupChatCallback;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.groupchat.GroupInfo;

/**
 * Handles group chat replies for an invite popup. Every outcome clears the content's loading
 * state.
 */
final class GroupInviteCallback extends GroupChatCallback {

    private final PushGroupChatInviteContent content;

    GroupInviteCallback(PushGroupChatInviteContent _content) {
        super();
        content = _content;
    }

    @Override
    public final void onEmptyResponse() {
        content.listener.setLoading(false);
        content.setLoading(false);
    }

    @Override
    public final void onIdReceived(int id) {
        content.listener.setLoading(false);
        content.setLoading(false);
    }

    @Override
    public final void onGroupFetched(GroupInfo group) {

        // groupId is stored as a string, so Long.valueOf throws NumberFormatException before any
        // manager state changes if it is not numeric.
        long id = Long.valueOf(content.groupId);

        GroupChatManager.getInstance().updateGroup(id, group);
        GroupChatManager.getInstance().setStatus(id, ConversationState.FETCHED);

        content.setInviteContent(group);
        // After a fetch the content shows the fetched invite and both leave loading.
        content.listener.setLoading(false);
        content.setLoading(false);
    }

    @Override
    public final void onGroupJoined() {
        long id = Long.valueOf(content.groupId);

        content.setLoading(false);
        // The status is set before the listener is told, so anything the listener reads from the
        // manager already shows JOINED.
        GroupChatManager.getInstance().setStatus(id, ConversationState.JOINED);
        content.listener.onInviteAccepted(id);
    }

    @Override
    public final void onGroupLeft(String text) {
        long id = Long.valueOf(content.groupId);

        content.setLoading(false);
        // As with a join, LEFT is recorded before onFinished runs.
        GroupChatManager.getInstance().setStatus(id, ConversationState.LEFT);
        content.listener.onFinished();
    }

}
