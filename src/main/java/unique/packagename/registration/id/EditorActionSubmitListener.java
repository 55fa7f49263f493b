/*
 * Treats the keyboard's Go (2), Send (4) and Done (6) actions as a press of the next button and
 * consumes them; any other action returns false and gets default handling.
 */
package unique.packagename.registration.id;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionSubmitListener implements TextView.OnEditorActionListener {
    final RegistrationFragment fragment;

    EditorActionSubmitListener(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        if (n == 4 || n == 6 || n == 2) {
            this.fragment.nextButton.performClick();
            return true;
        }
        return false;
    }
}
