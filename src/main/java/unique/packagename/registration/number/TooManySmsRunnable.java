/*
 * Handles status 427: closes the progress dialog, warns in a long toast that the device has asked
 * for too many SMS, then opens the callback dialog.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class TooManySmsRunnable implements Runnable {
    private final RegistrationCallbacks callbacks;
    private final RegistrationNumber number;

    TooManySmsRunnable(RegistrationCallbacks callbacks, RegistrationNumber number) {
        this.callbacks = callbacks;
        this.number = number;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        Toast.makeText(callbacks.fragment.activity,
                callbacks.fragment.getText(R.string.registration_too_many_sms_request_from_the_same_device),
                Toast.LENGTH_LONG).show();
        // Uses the number captured when the runnable was created, so the dialog targets the number
        // named in the status 427 callback.
        callbacks.fragment.showCallbackDialog(number);
    }
}
