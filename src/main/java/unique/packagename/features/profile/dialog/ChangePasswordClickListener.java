/*
 * Checks the three fields of a PasswordDialog when its positive button is clicked in change mode.
 * The checks run in a fixed order and stop at the first one that fails, which writes a message
 * into the dialog's hint instead of sending anything. When every check passes, a
 * ChangeNumberThread is started with the old and new passwords and the dialog is dismissed.
 */
package unique.packagename.features.profile.dialog;

import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.features.profile.ChangeNumberThread;
import unique.packagename.util.InputValidator;
import unique.packagename.util.StringUtils;

/**
 * Validate data and send it to the backend when the Change Password button is clicked
 */
final class ChangePasswordClickListener implements View.OnClickListener {
    final PasswordDialog dialog;

    ChangePasswordClickListener(PasswordDialog passwordDialog) {
        dialog = passwordDialog;
    }

    @Override
    public final void onClick(View v) {
        String oldPass = dialog.oldPasswordInput.getText().toString();
        String newPass = dialog.newPasswordInput.getText().toString();
        String confirmPass = dialog.confirmPasswordInput.getText().toString();

        // The order is: old password present, new password present, new password accepted by
        // InputValidator, confirmation present, confirmation equal to the new password. Only the
        // first failure is shown.
        if (StringUtils.isEmpty(oldPass)) {
            dialog.setHintText(dialog.activity.getString(R.string.please_enter_your_old_password));
        } else if (StringUtils.isEmpty(newPass)) {
            dialog.showMessage(R.string.new_password_field_cannot_be_blank_);
        } else if (!InputValidator.isValidPassword(newPass)) {
            // A new password that InputValidator rejects shows the cached requirement text from
            // the dialog instead of a fixed message.
            dialog.setHintText(dialog.getPasswordRequirement());
        } else if (StringUtils.isEmpty(confirmPass)) {
            // A blank confirmation shows the same message as a blank new password.
            dialog.showMessage(R.string.new_password_field_cannot_be_blank_);
        } else if (StringUtils.isEmpty(newPass) || !newPass.equals(confirmPass)) {
            dialog.showMessage(R.string.new_passwords_mismatch);
        } else {
            // All safety checks performed, so we can now launch the thread and close the Dialog
            new ChangeNumberThread(dialog.profileManager, oldPass,
                    newPass).start();
            // The dialog closes right after the thread starts and does not wait for the request's
            // outcome.
            dialog.dismiss();
        }
    }
}
