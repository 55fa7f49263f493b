/*
 * Switches the registration form between the full sign-up layout (state 1) and a login-only layout
 * (state 3) by toggling the fragment's rows. Calls are ignored until enabled is set, and other
 * state values are stored without changing views.
 */
package unique.packagename.registration.id;

import android.view.View;

final class RegistrationViewStateController {
    final RegistrationFragment fragment;
    boolean enabled;
    int state;

    private RegistrationViewStateController(final RegistrationFragment fragment) {
        this.fragment = fragment;
        this.enabled = false;
        // Starts at 3, the login-only layout, though no view changes until setState runs while
        // enabled.
        this.state = 3;
    }

    /**
     * The byte argument is ignored; it only reaches the private constructor.
     */
    RegistrationViewStateController(final RegistrationFragment fragment, final byte ignored) {
        this(fragment);
    }

    public final void setState(final int state) {
        if (this.enabled) {
            this.state = state;
            switch (state) {
                // State 1 shows the country, login, password, confirm and email rows plus the next
                // button; terms and the email label stay hidden.
                case 1: {
                    this.fragment.countryRow.setVisibility(View.VISIBLE);
                    this.fragment.userLoginRow.setVisibility(View.VISIBLE);
                    this.fragment.passwordRow.setVisibility(View.VISIBLE);
                    this.fragment.passwordConfirmRow.setVisibility(View.VISIBLE);
                    this.fragment.emailRow.setVisibility(View.VISIBLE);
                    this.fragment.nextButton.setVisibility(View.VISIBLE);
                    this.fragment.termsLayout.setVisibility(View.GONE);
                    this.fragment.emailLabel.setVisibility(View.GONE);
                    break;
                }
                // State 3 keeps only the login and password rows.
                case 3: {
                    this.fragment.countryRow.setVisibility(View.GONE);
                    this.fragment.userLoginRow.setVisibility(View.VISIBLE);
                    this.fragment.passwordRow.setVisibility(View.VISIBLE);
                    this.fragment.passwordConfirmRow.setVisibility(View.GONE);
                    this.fragment.emailRow.setVisibility(View.GONE);
                    this.fragment.nextButton.setVisibility(View.GONE);
                    this.fragment.termsLayout.setVisibility(View.GONE);
                    this.fragment.emailLabel.setVisibility(View.GONE);
                    break;
                }
            }
        }
    }
}
