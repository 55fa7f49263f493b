package unique.packagename.features.profile.dialog;

import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.features.profile.NumberSubmitThread;
import unique.packagename.util.InputValidator;
import unique.packagename.util.StringUtils;

/**
 * Validate data and send it to the backend when the Set button is clicked
 */
final class SetPasswordClickListener implements View.OnClickListener {
    final PasswordDialog dialog;

    SetPasswordClickListener(PasswordDialog passwordDialog) {
        dialog = passwordDialog;
    }

    @Override
    public final void onClick(View v) {
        String pass = dialog.newPasswordInput.getText().toString();
        String confirm = dialog.confirmPasswordInput.getText().toString();

        // verify that passwords match and send the request to the backend
        if (!InputValidator.isValidPassword(pass)) {
            dialog.setHintText(dialog.getPasswordRequirement());
        } else if (StringUtils.isEmpty(pass) || !pass.equals(confirm)) {
            dialog.showMessage(R.string.passwords_mismatch);
        } else {
            // The dialog closes as soon as the thread starts. The result is not awaited here.
            new NumberSubmitThread(dialog.profileManager, pass).start();
            dialog.dismiss();
        }
    }
}
