/*
 * Runs after a first status 202: closes the progress dialog, shows a long toast that the callback
 * has started, and then moves the state machine to state 7.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class CallbackStartedRunnable implements Runnable {
    private final RegistrationCallbacks callbacks;

    CallbackStartedRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        Toast.makeText(callbacks.fragment.activity, callbacks.fragment.getText(R.string.registration_callback_started), Toast.LENGTH_LONG).show();
        callbacks.fragment.stateMachine.setState(7);
    }
}
