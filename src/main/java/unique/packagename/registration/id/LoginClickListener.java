/*
 * Click handler for the login button: it hides the keyboard, reads the user and password text,
 * runs both validators and calls LoginFragment.login only if the checks pass.
 */
package unique.packagename.registration.id;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    final LoginFragment fragment;

    LoginClickListener(LoginFragment pFragment) {
        fragment = pFragment;
    }

    public final void onClick(View v) {
        fragment.hideKeyboard();
        final String name = fragment.userLoginField.getText().toString();
        final String password = fragment.passwordField.getText().toString();

        boolean valid = true;
        // Both validators are always called before either result is checked, so each one runs even
        // when the other has already failed.
        final boolean validUsername = fragment.validateUsername();
        final boolean validPassword = fragment.validatePassword();
        // a phone number may log in without a valid password
        if (!validPassword && !fragment.isPhoneNumber()) {
            valid = false;
        }
        // For example, a phone-number user with an invalid password still logs in if the username
        // is valid, but an invalid username always blocks the login.
        if (!validUsername) {
            valid = false;
        }
        if (valid) {
            LoginFragment.login(fragment, name, password);
        }
    }
}
