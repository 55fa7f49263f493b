package unique.packagename.messages.sending;

import unique.packagename.VippieApplication;
import unique.packagename.messages.groupchat.GroupChatCallback;

final class GroupChatListener extends GroupChatCallback {
    final GroupChatSender owner;

    GroupChatListener(GroupChatSender owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessageSent() {
        // Marks the entry most recently stored in pending as sent, only after the server confirms
        // a send.
        owner.pending.setArchived(true);
        VippieApplication.getMessagesProvider().addMessage(owner.pending);
    }

    /**
     * Empty responses and received ids are ignored, so nothing is saved for them.
     */
    @Override
    public final void onEmptyResponse() {
        // do not handle
    }

    @Override
    public final void onIdReceived(int id) {
        // do not handle
    }
}
