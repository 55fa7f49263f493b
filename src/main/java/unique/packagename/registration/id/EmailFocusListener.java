/*
 * Checks the email field when it loses focus, running the fragment's isValidEmail on a freshly
 * read form. An invalid address gets the invalid email error; a valid one clears any earlier
 * error. Gaining focus does nothing.
 */
package unique.packagename.registration.id;

import android.view.View;

import com.rcs.tamaapp.R;

final class EmailFocusListener implements View.OnFocusChangeListener {
    final RegistrationFragment fragment;

    EmailFocusListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (!hasFocus) {
            final RegistrationFormData formData = this.fragment.readFormData(false);
            if (!RegistrationFragment.isValidEmail(formData.email)) {
                this.fragment.emailField.setError(this.fragment.getString(R.string.registration_invalid_email));
            }
            else {
                this.fragment.emailField.setError(null);
            }
        }
    }
}
