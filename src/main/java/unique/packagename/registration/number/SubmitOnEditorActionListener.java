/*
 * Lets the keyboard's Go action submit the form by clicking the send-code button, so the keyboard
 * and the button share one code path.
 */
package unique.packagename.registration.number;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitOnEditorActionListener implements TextView.OnEditorActionListener {

    private final RegistrationFragment fragment;

    SubmitOnEditorActionListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Any other action id returns false, which leaves it to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            fragment.sendCodeButton.performClick();
            handled = true;
        }
        return handled;
    }
}
