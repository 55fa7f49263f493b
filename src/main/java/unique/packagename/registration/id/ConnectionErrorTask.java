/*
 * Runnable posted by LoginCallbackHandler.onConnectionError: it dismisses the login fragment's
 * progress dialog, then shows the internet-connection problem text as a long toast.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class ConnectionErrorTask implements Runnable {

    final LoginCallbackHandler callback;

    ConnectionErrorTask(LoginCallbackHandler pCallback) {
        callback = pCallback;
    }

    public final void run() {
        callback.fragment.dismissProgressDialog();
        Toast.makeText(callback.fragment.activity, callback.fragment.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
    }
}
