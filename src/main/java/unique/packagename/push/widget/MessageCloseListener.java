/*
 * Click handler that closes a message popup by calling its listener's onClose; it reads no other
 * content fields.
 */
package unique.packagename.push.widget;

import android.view.View;

final class MessageCloseListener implements View.OnClickListener {

    private final PushMessageContent content;

    MessageCloseListener(PushMessageContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onClose();
    }

}
