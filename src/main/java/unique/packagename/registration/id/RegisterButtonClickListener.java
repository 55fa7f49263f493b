/*
 * On click it hides the keyboard, reads the form with readFormData(true), and starts an
 * IdRegistrationThread only when the result is valid; an invalid form sends nothing.
 */
package unique.packagename.registration.id;

import android.view.View;

final class RegisterButtonClickListener implements View.OnClickListener {
    final RegistrationFragment fragment;

    RegisterButtonClickListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        this.fragment.hideKeyboard();
        final RegistrationFormData formData = this.fragment.readFormData(true);
        if (formData.valid) {
            new IdRegistrationThread(this.fragment.registrationClient, formData.username, formData.password, formData.email).start();
        }
    }
}
