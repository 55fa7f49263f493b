/*
 * Sends the message from the keyboard by simulating a click on the fragment's send button, so the
 * keyboard path runs the same logic as the button.
 */
package unique.packagename.messages;

import android.view.KeyEvent;
import android.widget.TextView;

final class SendOnEditorActionListener implements TextView.OnEditorActionListener {
    final BaseMessagesFragment owner;

    SendOnEditorActionListener(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        boolean bool;
        // 4 is EditorInfo.IME_ACTION_SEND and 6 is IME_ACTION_DONE; returning true marks them as
        // handled, and any other action returns false.
        if ((paramInt == 4) || (paramInt == 6)) {
            this.owner.sendButton.performClick();
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }
}
