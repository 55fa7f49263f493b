/*
 * Runs when the number registration reports a blocked account: it closes the login fragment's
 * progress dialog, then shows a fixed message as a toast.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

final class BadDeactivatedAccountToast implements Runnable {
    final LoginRegistrationNumberListener owner;

    BadDeactivatedAccountToast(final LoginRegistrationNumberListener owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.fragment.dismissProgressDialog();
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.owner.fragment.activity, "Badly deactivated account error", 1).show();
    }
}
