/*
 * Editor-action listener that lets the keyboard's Send, Done or Go key submit the form by clicking
 * the fragment's password button.
 */
package unique.packagename.registration.id;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ImeDoneListener implements TextView.OnEditorActionListener {

    final LoginFragment fragment;

    ImeDoneListener(LoginFragment pFragment) {
        fragment = pFragment;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // These three actions return true, which consumes the key; any other action, such as Next,
        // returns false and keeps the editor's default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO) {
            fragment.passwordButton.performClick();
            handled = true;
        }
        return handled;
    }
}
