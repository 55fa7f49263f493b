/*
 * Handles status 412, too many failed code attempts in the second step. It closes the progress
 * dialog and shows a long toast, leaving the state machine and the code field as they are.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class TooManyAuthAttemptsRunnable implements Runnable {

    private final RegistrationCallbacks callbacks;

    TooManyAuthAttemptsRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        Toast.makeText(callbacks.fragment.activity,
                callbacks.fragment.getText(R.string.registration_too_many_authorisation_attempts),
                Toast.LENGTH_LONG).show();
    }
}
