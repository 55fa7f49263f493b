/*
 * Number-based login screen: reuses the id login fragment with its own layout, login tab 1 and
 * country tab 3, and keeps the country fixed.
 */
package unique.packagename.registration.number;

import com.rcs.tamaapp.R;

public class LoginFragment extends unique.packagename.registration.id.LoginFragment {

      @Override
      protected final int getCountryTab() {
            return 3;
      }

      @Override
      protected final int getLayoutResId() {
            return R.layout.registration_activity_id_login_number;
      }
      
      @Override
      protected final int getLoginTab() {
            return 1;
      }

      @Override
      protected final boolean isCountryFixed() {
            return true;
      }
}
