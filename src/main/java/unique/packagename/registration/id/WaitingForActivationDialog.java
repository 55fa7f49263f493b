/*
 * Tells the user the new account must be activated by email, then leads to login. It builds an
 * InfoDialog with the app name formatted into the activation message and a single OK button.
 * Confirming and cancelling both open the fragment's single login with the username and password
 * from registration.
 */
package unique.packagename.registration.id;

import android.app.Activity;

import com.rcs.tamaapp.R;

import unique.packagename.ui.dialog.InfoDialog;

final class WaitingForActivationDialog implements Runnable {
    final IdRegistrationCallbacks owner;
    final String userName;
    final String password;

    WaitingForActivationDialog(final IdRegistrationCallbacks owner, final String userName,
            final String password) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
    }

    public final void run() {
        final RegistrationFragment fragment = this.owner.fragment;
        final String userName = this.userName;
        final String password = this.password;
        final Activity activity = fragment.activity;
        final ActivationDialogCallback activationDialogCallback = new ActivationDialogCallback(fragment, userName, password);
        final InfoDialog infoDialog = new InfoDialog(activity);
        // registration_activation_by_email has a format slot that receives the app_name string.
        final String message = String.format(activity.getString(R.string.registration_activation_by_email),
                activity.getString(R.string.app_name));
        infoDialog.messageView.setText(message);
        infoDialog.setButtonText(activity.getString(R.string.button_ok));
        // Cancelable so Back can close it; the cancel listener set below makes that path still
        // reach login.
        infoDialog.setCancelable(true);
        // 8 is View.GONE, hiding the title and the second button so only OK remains.
        infoDialog.titleView.setVisibility(8);
        infoDialog.cancelButton.setVisibility(8);
        infoDialog.setOnConfirmCallback(activationDialogCallback);
        final ActivationCancelListener activationCancelListener = new ActivationCancelListener(fragment, userName, password);
        infoDialog.dialog.setOnCancelListener(activationCancelListener);
        infoDialog.show();
    }
}
