/*
 * Dialog callback that starts registration of its number with the "-1" marker, shows a please-wait
 * progress dialog and cancels the originating dialog.
 */
package unique.packagename.registration.number;

import android.app.ProgressDialog;

import com.rcs.tamaapp.R;

import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.ui.dialog.DialogCallback;

final class RegisterWithoutCodeCallback implements DialogCallback {
      final RegistrationNumber number;
      final RegistrationFragment fragment;
      RegisterWithoutCodeCallback(RegistrationFragment o, RegistrationNumber n){
            fragment=o;
            number=n;
      }
      
      @Override
      public final void onDialogResult(CustomDialog dialog, Object... arguments) {
            fragment.registrationManager.register(number, "-1",fragment.changingNumber);
            // Kept in the fragment's progressDialog field rather than locally, so it outlives this
            // callback.
            fragment.progressDialog = ProgressDialog.show(fragment.activity, fragment.getText(R.string.profile_progress_title), fragment.getText(R.string.please_wait));
            
            dialog.dialog.cancel();
      }
}
