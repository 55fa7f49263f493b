/*
 * Click handler that asks the message listener to call or chat, passing the content's address and
 * then its display name.
 */
package unique.packagename.push.widget;

import android.view.View;

final class MessageCallListener implements View.OnClickListener {

    private final PushMessageContent content;

    MessageCallListener(PushMessageContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onCallOrChat(content.address, content.displayName);
    }

}
