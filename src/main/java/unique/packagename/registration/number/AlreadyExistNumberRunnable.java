/*
 * Reacts to status 436 by closing the progress dialog and showing a long toast that the number
 * already exists; unlike CallbackStartedRunnable it does not change the state machine.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class AlreadyExistNumberRunnable implements Runnable {
    private final RegistrationCallbacks callbacks;

    AlreadyExistNumberRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        Toast.makeText(callbacks.fragment.activity, callbacks.fragment.getText(R.string.registration_already_exist_number), Toast.LENGTH_LONG).show();
    }
}
