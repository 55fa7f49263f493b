/*
 * Shows the wrong username or password text as a long toast, used when login answers 400 or 406 or
 * returns empty credentials.
 */
package unique.packagename.registration.id;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class WrongUserPassToast implements Runnable {
    final IdRegistrationCallbacks owner;

    WrongUserPassToast(final IdRegistrationCallbacks owner) {
        this.owner = owner;
    }

    public final void run() {
        Toast.makeText(this.owner.fragment.activity, owner.fragment.getText(R.string.registration_wrong_user_pass), 1).show();
    }
}
