/*
 * Reports in a long toast whether the user's e-mail feedback was sent, choosing the success or
 * error text from the flag given to onEmailResult.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class FeedbackSentRunnable implements Runnable {
    private final RegistrationCallbacks callbacks;
    private final boolean success;

    FeedbackSentRunnable(RegistrationCallbacks callbacks, boolean success) {
        this.callbacks = callbacks;
        this.success = success;
    }

    @Override
    public final void run() {
        // Only the message differs between the two branches; neither branch touches the progress
        // dialog or the state machine.
        Toast toast = success
                ? Toast.makeText(callbacks.fragment.activity, callbacks.fragment.getText(R.string.registration_we_will_get), Toast.LENGTH_LONG)
                : Toast.makeText(callbacks.fragment.activity, callbacks.fragment.getText(R.string.registration_we_will_get_error), Toast.LENGTH_LONG);
        toast.show();
    }
}
