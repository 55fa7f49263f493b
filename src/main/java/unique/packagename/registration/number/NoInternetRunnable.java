/*
 * Runnable for a failed connection: closes the fragment's progress dialog, then shows a long toast
 * with the internet connection problem text from the fragment's resources.
 */
package unique.packagename.registration.number;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class NoInternetRunnable implements Runnable {
      final RegistrationCallbacks owner;
      NoInternetRunnable(RegistrationCallbacks callbacks){
            owner = callbacks;
      }

      @Override
      public final void run() {
            owner.fragment.dismissProgressDialog();
            Toast.makeText(owner.fragment.activity, owner.fragment.getText(R.string.registration_problem_with_internet_connection), Toast.LENGTH_LONG).show();
      } 
}
