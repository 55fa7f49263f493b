package unique.packagename.registration.id;

import android.view.View;

import com.rcs.tamaapp.R;

/**
 * Validates the password when its field loses focus. The keyboard is hidden on every focus change,
 * gained or lost.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
    final RegistrationFragment fragment;

    PasswordFocusListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        this.fragment.hideKeyboard();
        if (!hasFocus) {
            final RegistrationFormData formData = this.fragment.readFormData(false);
            if (!this.fragment.isPasswordValid(formData.password)) {
                this.fragment.passwordField.setError(this.fragment.getString(R.string.registration_password_bad));
            }
            else {
                // A null error removes a message left by an earlier check.
                this.fragment.passwordField.setError(null);
            }
        }
    }
}
