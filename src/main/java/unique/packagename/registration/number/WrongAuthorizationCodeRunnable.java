/*
 * Handles status 405, a wrong verification code: closes the progress dialog and shows a long
 * toast, leaving the state machine and code field unchanged.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class WrongAuthorizationCodeRunnable implements Runnable {

    private final RegistrationCallbacks callbacks;

    WrongAuthorizationCodeRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        Toast.makeText(callbacks.fragment.activity, callbacks.fragment.getText(R.string.registration_wrong_authorisation_code),
                Toast.LENGTH_LONG).show();
    }
}
