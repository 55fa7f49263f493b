/*
 * Shows the incorrect email text as a long toast after registration answers 410.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class WrongEmailToast implements Runnable {
    final IdRegistrationCallbacks owner;

    WrongEmailToast(final IdRegistrationCallbacks owner) {
        this.owner = owner;
    }

    public final void run() {
        Toast.makeText(this.owner.fragment.activity, owner.fragment.getText(R.string.registration_incorrect_email), 1).show();
    }
}
