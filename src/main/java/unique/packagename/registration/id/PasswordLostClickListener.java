package unique.packagename.registration.id;

import android.view.View;

import unique.packagename.registration.BaseRegistrationFragment;

/**
 * "Password lost" on the login screens: opens an e-mail to support.
 */
final class PasswordLostClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    PasswordLostClickListener(LoginFragment pFragment) {
        fragment = pFragment;
    }

    public final void onClick(View v) {
        BaseRegistrationFragment.sendSupportEmail(fragment.activity);
    }
}
