/*
 * Lets the keyboard submit a ContactEditDialog: a Send, Done or Go action clicks the dialog's
 * positive button and is reported as handled.
 */
package unique.packagename.contacts.add;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ContactEditorActionListener implements TextView.OnEditorActionListener {
    final ContactEditDialog dialog;

    ContactEditorActionListener(ContactEditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_GO) {
            dialog.positiveButton.performClick();
            result = true;
        }
        // Any other action returns false, so the text view applies its default handling.
        return result;
    }
}
