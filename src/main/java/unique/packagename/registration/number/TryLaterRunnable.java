/*
 * Runnable that closes the fragment's registration progress dialog and then shows a long toast
 * with the registration_try_in_hour string.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class TryLaterRunnable implements Runnable {
      final RegistrationCallbacks owner;
      TryLaterRunnable(RegistrationCallbacks ins){
            this.owner=ins;
      }
      @Override
      public final void run() {
            owner.fragment.dismissProgressDialog();
            Toast.makeText(owner.fragment.activity, R.string.registration_try_in_hour, Toast.LENGTH_LONG).show();
      }
}
