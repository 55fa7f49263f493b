/*
 * Click handler bound to one number. SendNumberClickListener installs it on the callback button,
 * and each tap opens the fragment's callback dialog for that same number.
 */
package unique.packagename.registration.number;

import android.view.View;

final class ConfirmNumberClickListener implements View.OnClickListener {
    private final RegistrationFragment fragment;
    private final RegistrationNumber number;

    ConfirmNumberClickListener(RegistrationFragment fragment, RegistrationNumber number) {
        this.fragment = fragment;
        this.number = number;
    }

    @Override
    public final void onClick(View v) {
        fragment.showCallbackDialog(number);
    }
}
