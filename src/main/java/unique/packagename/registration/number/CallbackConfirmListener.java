/*
 * Dialog callback that, on confirmation, starts a callback registration for its number and then
 * cancels the dialog.
 */
package unique.packagename.registration.number;

import unique.packagename.ui.dialog.CustomDialog;
import unique.packagename.ui.dialog.DialogCallback;

final class CallbackConfirmListener implements DialogCallback {
      final RegistrationNumber number;
      final RegistrationFragment fragment;
      CallbackConfirmListener(RegistrationFragment o, RegistrationNumber n){
            fragment=o;
            number=n;
      }
      
      /** {@inheritDoc} */
      @Override
      public final void onDialogResult(CustomDialog dialog, Object... arguments) {
            // The "-2" marker differs from the "-1" sent by RegisterWithoutCodeCallback;
            // changingNumber is read at click time, not at construction.
            fragment.registrationManager.register(number, "-2",fragment.changingNumber);
            
            dialog.dialog.cancel();
      }
}
