/*
 * Focus listener that validates the password when its field loses focus and calls selectCountry on
 * every focus change, gained or lost.
 */
package unique.packagename.registration.id;

import android.view.View;

final class FieldFocusListener implements View.OnFocusChangeListener {

    final LoginFragment fragment;

    FieldFocusListener(LoginFragment pFragment) {
        fragment = pFragment;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            fragment.validatePassword();
        }
        fragment.selectCountry();
    }
}
