/*
 * Switches the login form between layouts by toggling visibility of the login fragment's views.
 * Nothing changes until enabled is set, and only states 0, 2 and 3 have layouts; any other value
 * is stored without touching views.
 */
package unique.packagename.registration.id;

import android.view.View;

public final class LoginViewStateController {
    final LoginFragment fragment;
    boolean enabled;
    /**
     * Last state applied while enabled; calls made while disabled leave it unchanged.
     */
    int state;
    private boolean locked;

    protected LoginViewStateController(final LoginFragment fragment) {
        this.fragment = fragment;
        this.enabled = false;
        this.state = 0;
        this.locked = false;
    }

    public final void setState(final int state) {
        // While disabled the call is dropped entirely, stored state included, so a state requested
        // early must be set again after enabling.
        if (this.enabled) {
            this.state = state;
            switch (state) {
                case 0: {
                    this.fragment.countryCodeView.setVisibility(View.GONE);
                    this.fragment.countrySpinnerFrame.setVisibility(View.GONE);
                    // State 0 hides everything except the password row, and hides that too when
                    // the fragment reports a fixed country.
                    this.fragment.passwordRow.setVisibility(this.fragment.isCountryFixed() ? View.GONE : View.VISIBLE);
                    this.fragment.termsLayout.setVisibility(View.GONE);
                    this.fragment.passwordLostView.setVisibility(View.GONE);
                    this.fragment.passwordButton.setVisibility(View.GONE);
                    break;
                }
                // State 2 shows the country spinner, password row, lost password link and password
                // button, but not the country code.
                case 2: {
                    this.fragment.countryCodeView.setVisibility(View.GONE);
                    this.fragment.countrySpinnerFrame.setVisibility(View.VISIBLE);
                    this.fragment.passwordRow.setVisibility(View.VISIBLE);
                    this.fragment.termsLayout.setVisibility(View.GONE);
                    this.fragment.passwordLostView.setVisibility(View.VISIBLE);
                    this.fragment.passwordButton.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    this.fragment.countryCodeView.setVisibility(View.VISIBLE);
                    // refreshState runs after the country code view is shown and before the
                    // remaining views change.
                    fragment.refreshState();
                    this.fragment.countrySpinnerFrame.setVisibility(View.VISIBLE);
                    // State 3 swaps the password row for the country code view.
                    this.fragment.passwordRow.setVisibility(View.GONE);
                    this.fragment.termsLayout.setVisibility(View.GONE);
                    this.fragment.passwordLostView.setVisibility(View.VISIBLE);
                    this.fragment.passwordButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }
}
