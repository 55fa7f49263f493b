/*
 * Confirm handler for the activation dialog; it opens the fragment's single login with the
 * credentials captured at construction, the same step the cancel listener takes.
 */
package unique.packagename.registration.id;

import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.ui.dialog.DialogCallback;

final class ActivationDialogCallback implements DialogCallback {
    final RegistrationFragment fragment;
    final String userName;
    final String password;

    ActivationDialogCallback(final RegistrationFragment fragment, final String userName, final String password) {
        this.fragment = fragment;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public final void onDialogResult(final CustomDialog customDialog, final Object... array) {
        this.fragment.openSingleLogin(this.userName, this.password);
        // The dialog is dismissed only after login has been opened, so confirming and cancelling
        // end in the same place.
        customDialog.dialog.dismiss();
    }
}
