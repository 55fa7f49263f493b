/*
 * Closes the registration progress dialog and shows a long toast with a fixed English error text
 * about a badly deactivated account.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

final class DeactivatedAccountRunnable implements Runnable {
      final RegistrationCallbacks owner;
      DeactivatedAccountRunnable(RegistrationCallbacks ins){
            this.owner=ins;
      }
      @Override
      public final void run() {
            owner.fragment.dismissProgressDialog();
            Toast.makeText(owner.fragment.activity, "Badly deactivated account error", Toast.LENGTH_LONG)
            .show();
      }
}
