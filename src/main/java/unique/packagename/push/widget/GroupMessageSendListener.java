/*
 * Click handler that forwards a group chat message popup's send-at action to its listener, passing
 * the sendAt time, the display name and the address in that order.
 */
package unique.packagename.push.widget;

import android.view.View;

final class GroupMessageSendListener implements View.OnClickListener {

    private final PushGrupChatMessageContent content;

    GroupMessageSendListener(PushGrupChatMessageContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onSendAt(content.sendAt, content.displayName, content.address);
    }

}
