package unique.packagename.registration.number;

import android.view.View;

final class RegistrationClickListener implements View.OnClickListener {
   final ChangeNumberFragment controller;

   RegistrationClickListener(ChangeNumberFragment controller2) {
      this.controller = controller2;
   }

   /**
    * Any click on the attached view removes the ChangeNumberFragment.
    */
   @Override
   public final void onClick(View view) {
      this.controller.removeFragment();
   }
}
