package unique.packagename.features.profile.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that validates the length of the new password
 */
final class PasswordWatcher implements TextWatcher {

    /**
     * Dialog whose confirm field and hint follow the new password's length.
     */
    final PasswordDialog dialog;

    PasswordWatcher(PasswordDialog passwordDialog) {
        dialog = passwordDialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Six is the minimum length. At 6 or more characters the confirm field is enabled and the
        // hint is cleared. At 5 or fewer the field is disabled again and the requirement
        // reappears.
        if (s.length() >= 6) {
            // enable the confirm PW field
            dialog.confirmPasswordInput.setEnabled(true);
            dialog.setHintText("");
        } else {
            // disable the confirm PW field
            dialog.confirmPasswordInput.setEnabled(false);
            dialog.setHintText(dialog.getPasswordRequirement());
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // nothing
    }
}
