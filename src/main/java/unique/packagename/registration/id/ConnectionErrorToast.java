/*
 * Shows the internet connection problem text as a long toast on the id registration screen; it
 * leaves the progress dialog alone, since the onEnd callback closes that separately.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class ConnectionErrorToast implements Runnable {
    final IdRegistrationCallbacks owner;

    ConnectionErrorToast(final IdRegistrationCallbacks owner) {
        this.owner = owner;
    }

    public final void run() {
        Toast.makeText(this.owner.fragment.activity, owner.fragment.getText(R.string.registration_problem_with_internet_connection), 1).show();
    }
}
