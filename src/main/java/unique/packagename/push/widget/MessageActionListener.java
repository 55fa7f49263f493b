/*
 * Click handler that passes a message popup's sendAt time, display name and address, in that
 * order, to the listener's onSendAt.
 */
package unique.packagename.push.widget;

import android.view.View;

final class MessageActionListener implements View.OnClickListener {

    private final PushMessageContent content;

    MessageActionListener(PushMessageContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onSendAt(content.sendAt, content.displayName, content.address);
    }

}
