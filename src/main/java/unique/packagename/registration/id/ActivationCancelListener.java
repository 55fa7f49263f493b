/*
 * Cancelling the activation dialog, for example with the back key, still leads to login: the
 * fragment's single login opens with the username and password captured when this listener was
 * built.
 */
package unique.packagename.registration.id;

import android.content.DialogInterface;

final class ActivationCancelListener implements DialogInterface.OnCancelListener {
    final RegistrationFragment fragment;
    final String userName;
    final String password;

    ActivationCancelListener(final RegistrationFragment fragment, final String userName, final String password) {
        this.fragment = fragment;
        this.userName = userName;
        this.password = password;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        this.fragment.openSingleLogin(this.userName, this.password);
    }
}
