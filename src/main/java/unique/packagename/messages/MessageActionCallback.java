package unique.packagename.messages;

import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.ui.dialog.DialogCallback;
import unique.packagename.ui.dialog.CustomDialog;

/**
 * Dialog callback bound to one member. On confirmation it passes that member and the dialog to
 * deleteMember. The extra args are ignored.
 */
final class MessageActionCallback implements DialogCallback {

    final GroupChatActivity fragment;

    final ResolvedMember message;

    MessageActionCallback(GroupChatActivity fragment,
            ResolvedMember message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final void onDialogResult(CustomDialog dialog, Object... args) {
        this.fragment.deleteMember(this.message, dialog);
    }
}
