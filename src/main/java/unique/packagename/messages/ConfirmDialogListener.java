/*
 * Dialog callback that joins the current group as the local account and then shows the joining
 * progress. onGroupLoaded also calls it directly, with a null popup, once a pending creation
 * finishes.
 */
package unique.packagename.messages;

import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.ui.dialog.DialogCallback;

final class ConfirmDialogListener implements DialogCallback {
    final GroupChatActivity owner;

    ConfirmDialogListener(GroupChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onDialogResult(CustomDialog popup, Object... args) {
        owner.provider.joinGroup(owner.getGroupId(), GroupChatActivity.getAccountAddress());
        owner.showAppendingProgress();
        owner.progressDialog.show();
        if (popup != null) {
            popup.dialog.dismiss();
        }
    }
}
