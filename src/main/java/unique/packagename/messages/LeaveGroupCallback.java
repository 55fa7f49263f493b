/*
 * On confirmation, asks the provider to leave the activity's group under the account address, then
 * calls deleteLastThreadEntry and dismisses the dialog; the extra arguments are ignored.
 */
package unique.packagename.messages;

import unique.packagename.ui.dialog.DialogCallback;
import unique.packagename.ui.dialog.CustomDialog;

final class LeaveGroupCallback implements DialogCallback {

    final GroupChatActivity fragment;

    /**
     * Constructor.
     * 
     * @param f
     *            Instance of {@link GroupChatActivity}.
     */
    LeaveGroupCallback(GroupChatActivity f) {
        this.fragment = f;
    }

    @Override
    public final void onDialogResult(CustomDialog dialog, Object... vargs) {
        String displayName = GroupChatActivity.getAccountAddress();
        this.fragment.provider.leaveGroup(this.fragment.getGroupId(), displayName);
        this.fragment.deleteLastThreadEntry();
        dialog.dialog.dismiss();
    }
}
