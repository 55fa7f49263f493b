/*
 * Sends the text typed into a message popup: on click it reads the content's input field and
 * passes that text, with the address and display name, to the listener's onSendMessage.
 */
package unique.packagename.push.widget;

import android.view.View;

import com.jalvatra.util.Log;

final class MessageSendListener implements View.OnClickListener {

    private final PushMessageContent content;

    MessageSendListener(PushMessageContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        // The text is read at click time, so it is whatever the field holds at that moment,
        // including an empty string.
        String message = content.messageInput.getText().toString();
        new StringBuilder("Mesage SEND: address: ").append(content.address).append(" displayname: ").append(content.displayName);
        Log.debug();
        content.listener.onSendMessage(content.address, content.displayName, message);
    }

}
