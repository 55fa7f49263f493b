/*
 * Editor-action listener that treats the keyboard's Next key as a submit and clicks the password
 * button, but only while LoginFragment.isLastState is true for the fragment.
 */
package unique.packagename.registration.id;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeSubmitListener implements TextView.OnEditorActionListener {

    final LoginFragment fragment;

    ImeSubmitListener(LoginFragment pFragment) {
        fragment = pFragment;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT && LoginFragment.isLastState(fragment)) {
            fragment.passwordButton.performClick();
            handled = true;
        }
        // False lets Next keep its default handling when the form is not in its last state.
        return handled;
    }
}
