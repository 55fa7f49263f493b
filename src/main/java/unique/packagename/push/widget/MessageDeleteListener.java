/*
 * Click handler that asks the message listener to delete, passing the content's address and
 * display name.
 */
package unique.packagename.push.widget;

import android.view.View;

final class MessageDeleteListener implements View.OnClickListener {

    private final PushMessageContent content;

    MessageDeleteListener(PushMessageContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        content.listener.onDelete(content.address, content.displayName);
    }

}
