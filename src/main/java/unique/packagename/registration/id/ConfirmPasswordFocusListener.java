package unique.packagename.registration.id;

import android.view.View;

import com.rcs.tamaapp.R;

/**
 * Compares password and confirmation when focus is lost. Unlike the password listener, this one
 * leaves the keyboard alone.
 */
final class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    final RegistrationFragment fragment;

    ConfirmPasswordFocusListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (!hasFocus) {
            final RegistrationFormData formData = this.fragment.readFormData(false);
            if (!RegistrationFragment.passwordsMatch(formData.password, formData.confirmPassword)) {
                this.fragment.passwordConfirmField.setError(this.fragment.getString(R.string.registration_password_not_match));
            }
            else {
                // A null error clears the message once the two fields match.
                this.fragment.passwordConfirmField.setError(null);
            }
        }
    }
}
