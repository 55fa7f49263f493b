/*
 * Runnable that only closes the registration progress dialog of the fragment held by its
 * RegistrationCallbacks owner.
 */
package unique.packagename.registration.number;

final class HideProgressRunnable implements Runnable {
      final RegistrationCallbacks owner;

      HideProgressRunnable(RegistrationCallbacks ins){
            this.owner=ins;
      }
      @Override
      public final void run() {
            owner.fragment.dismissProgressDialog();
      }
}
