/*
 * Checks the email field of an EmailDialog with EmailValidator while the user types, by supplying
 * the hooks of ValidatedTextWatcher. A valid address clears the hint and enables the dialog's
 * positive button. An invalid one shows an error and disables the button.
 */
package unique.packagename.features.profile.dialog;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import unique.packagename.util.EmailValidator;
import unique.packagename.util.ValidatedTextWatcher;

/**
 * A TextWatcher that does validation on the email address while the user types
 */
final class EmailWatcher extends ValidatedTextWatcher {
    final EmailDialog dialog;

    EmailWatcher(EmailDialog dialog, Context ctx) {
        super(ctx);
        this.dialog = dialog;
    }

    @Override
    public final EditText getInputField() {
        // The watched field is the dialog's public emailInput, so the dialog must assign it before
        // it builds this watcher.
        return dialog.emailInput;
    }

    @Override
    public final boolean isValid(String email) {
        return EmailValidator.isValid(email);
    }

    @Override
    public final void onValid() {
        dialog.hintView.setText("");
        dialog.positiveButton.setEnabled(true);
    }

    @Override
    public final void onInvalid() {
        dialog.hintView.setText(R.string.my_profile_set_email_error);
        // While the address fails validation, the positive button stays disabled, so the dialog
        // cannot be confirmed.
        dialog.positiveButton.setEnabled(false);
    }

    @Override
    protected final int getTextColor() {
        return Color.BLACK;
    }
}
