/*
 * Handles status 1 from the number registration on the login screen: it closes the login
 * fragment's progress dialog, then shows the internet connection problem text as a long toast.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class ConnectionErrorRunnable implements Runnable {
    final LoginRegistrationNumberListener owner;

    ConnectionErrorRunnable(final LoginRegistrationNumberListener owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.fragment.dismissProgressDialog();
        Toast.makeText(this.owner.fragment.activity, this.owner.fragment.getText(R.string.registration_problem_with_internet_connection), 1).show();
    }
}
