/*
 * On losing focus, the username is checked by parseCountryCode, which returns a string resource
 * id; any id other than set_username_msg_username_correct becomes the field error.
 */
package unique.packagename.registration.id;

import android.view.View;

import com.rcs.tamaapp.R;

/**
 * Checks the username when its field loses focus. Every focus change, gained or lost, opens the
 * whole form.
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {
    final RegistrationFragment fragment;

    UsernameFocusListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        RegistrationFragment.resetFromLastState(this.fragment);
        if (!hasFocus) {
            final int message = RegistrationFragment.parseCountryCode(this.fragment.readFormData(false).username);
            if (message != R.string.set_username_msg_username_correct) {
                // getFormattedTitle turns the returned id into text, so each failure reason shows
                // its own message.
                this.fragment.userLoginField.setError(this.fragment.getFormattedTitle(message));
            }
            else {
                // A correct username clears any earlier error.
                this.fragment.userLoginField.setError(null);
            }
        }
    }
}
