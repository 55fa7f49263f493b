/*
 * Runnable that closes the fragment's registration progress dialog and then shows a long toast
 * with the registration_wrong_number string.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class WrongNumberRunnable implements Runnable {
      final RegistrationCallbacks owner;
      WrongNumberRunnable(RegistrationCallbacks ins){
            this.owner=ins;
      }
      @Override
      public final void run() {
            owner.fragment.dismissProgressDialog();
            Toast.makeText(owner.fragment.activity, R.string.registration_wrong_number, Toast.LENGTH_LONG).show();
      }
}
