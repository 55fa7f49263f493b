/*
 * Sends the text typed into a group chat message popup by reading the input field at click time
 * and passing it to the listener's onSendMessage with the content's address.
 */
package unique.packagename.push.widget;

import android.view.View;

import com.jalvatra.util.Log;

final class GroupMessageSendTextListener implements View.OnClickListener {

    private final PushGrupChatMessageContent content;

    GroupMessageSendTextListener(PushGrupChatMessageContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        String message = content.messageInput.getText().toString();
        new StringBuilder("GroupChatMesage SEND: address: ").append(content.address);
        Log.debug();
        // The display name argument is an empty string here.
        content.listener.onSendMessage(content.address, "", message);
    }

}
