/*
 * Checks the password with the fragment's isPasswordValid when focus leaves the field; a bad
 * password gets the password_bad error and a good one clears it.
 */
package unique.packagename.registration.id;

import android.view.View;

import com.rcs.tamaapp.R;

/**
 * Validates the password when its field loses focus. Every focus change, gained or lost, opens the
 * whole form.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
    final RegistrationFragment fragment;

    PasswordFocusListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        RegistrationFragment.resetFromLastState(this.fragment);
        if (!hasFocus) {
            // The form is reread on each loss of focus, so the check sees the current text.
            final RegistrationFormData formData = this.fragment.readFormData(false);
            if (!RegistrationFragment.isPasswordValid(this.fragment, formData.password)) {
                this.fragment.passwordField.setError(this.fragment.getString(R.string.registration_password_bad));
            }
            else {
                // Clearing with null removes an error left by an earlier failed check.
                this.fragment.passwordField.setError(null);
            }
        }
    }
}
