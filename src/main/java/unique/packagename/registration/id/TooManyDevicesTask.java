/*
 * Runnable posted by LoginCallbackHandler.onDismissed: it dismisses the progress dialog, then
 * shows a long toast from registration_too_many_devices with the app name filled in as its format
 * argument.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class TooManyDevicesTask implements Runnable {

    final LoginCallbackHandler callback;

    TooManyDevicesTask(LoginCallbackHandler pCallback) {
        callback = pCallback;
    }

    public final void run() {
        callback.fragment.dismissProgressDialog();
        Toast.makeText(callback.fragment.activity, callback.fragment.getString(R.string.registration_too_many_devices, callback.fragment.getString(R.string.app_name)), Toast.LENGTH_LONG).show();
    }
}
