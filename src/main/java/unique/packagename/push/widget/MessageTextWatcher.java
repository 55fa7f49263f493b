/*
 * Watches a message popup's input field and toggles its send action, enabling it whenever the
 * edited text is non-empty and disabling it when the text is empty.
 */
package unique.packagename.push.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {

    private final PushMessageContent content;

    MessageTextWatcher(PushMessageContent _content) {
        content = _content;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs after every edit, so deleting the last character disables sending again; the
        // other two callbacks do nothing.
        if (s.length() > 0) {
            content.enableSend();
        } else {
            content.disableSend();
        }
    }

}
