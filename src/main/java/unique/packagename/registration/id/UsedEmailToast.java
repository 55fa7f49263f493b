/*
 * Shows the used email text as a long toast when registration answers 409; the progress dialog is
 * closed separately by onEnd.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class UsedEmailToast implements Runnable {
    final IdRegistrationCallbacks owner;

    UsedEmailToast(final IdRegistrationCallbacks owner) {
        this.owner = owner;
    }

    public final void run() {
        Toast.makeText(this.owner.fragment.activity, owner.fragment.getText(R.string.registration_used_email), 1).show();
    }
}
