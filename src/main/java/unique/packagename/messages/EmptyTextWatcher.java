/*
 * Shows the fragment's send button only while the watched text is non-empty, checked after each
 * edit; any character, even a single space, makes it visible.
 */
package unique.packagename.messages;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {
    final BaseMessagesFragment owner;

    EmptyTextWatcher(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, so the length tested is the text after the edit is complete.
        if (s.length() == 0)
            this.owner.setSendButtonVisible(false);
        else
            this.owner.setSendButtonVisible(true);
    }

}
