/*
 * Runnable posted by LoginCallbackHandler.onResume: it dismisses the login fragment's progress
 * dialog, then shows the registration_not_activated text as a long toast.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class NotActivatedTask implements Runnable {

    final LoginCallbackHandler callback;

    NotActivatedTask(LoginCallbackHandler pCallback) {
        callback = pCallback;
    }

    public final void run() {
        callback.fragment.dismissProgressDialog();
        Toast.makeText(callback.fragment.activity, callback.fragment.getText(R.string.registration_not_activated), Toast.LENGTH_LONG).show();
    }
}
