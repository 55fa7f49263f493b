/*
 * Closes the progress dialog and then asks the user, through showCallbackDialog, whether to start
 * a callback registration for the held number.
 */
package unique.packagename.registration.number;

final class RegisterNumberRunnable implements Runnable {
      final RegistrationCallbacks owner;
      final RegistrationNumber number;
      RegisterNumberRunnable(RegistrationCallbacks ins, RegistrationNumber n){
            this.owner=ins;
            this.number=n;
      }
      /** {@inheritDoc} */
      @Override
      public final void run() {
            owner.fragment.dismissProgressDialog();
            owner.fragment.showCallbackDialog(number);
      }
}
