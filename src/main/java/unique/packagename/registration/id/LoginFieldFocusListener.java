/*
 * Focus listener for the user-login field: on blur it picks a country from a phone-number entry
 * and validates any non-empty text, and it calls selectCountry on every focus change.
 */
package unique.packagename.registration.id;

import android.view.View;

import unique.packagename.util.StringUtils;

final class LoginFieldFocusListener implements View.OnFocusChangeListener {

    final LoginFragment fragment;

    LoginFieldFocusListener(LoginFragment pFragment) {
        fragment = pFragment;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && fragment.isPhoneNumber()) {
            LoginFragment.selectCountryFromInput(fragment);
        }

        // An empty field skips validation on blur, so leaving an untouched field does not run the
        // username check.
        if (!hasFocus && !StringUtils.isEmpty(fragment.userLoginField.getText().toString())) {
            fragment.validateUsername();
        }

        fragment.selectCountry();
    }
}
