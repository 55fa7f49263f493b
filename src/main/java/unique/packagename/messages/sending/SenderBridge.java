/*
 * Routes an upload result back to the sender that started it, keeping the request type, attachment
 * and recipient. A success is passed to sendAttachment with the server response, message key and
 * confirmation id. A failure calls markRead with false for the key in result[1].
 */
package unique.packagename.messages.sending;

import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.messages.model.AttachmentMessage;

final class SenderBridge implements UploadCallback {
    final MessageSender sender;
    final int type;
    final AttachmentMessage message;
    final SipUri uri;

    SenderBridge(MessageSender sender, int type, AttachmentMessage message, SipUri uri) {
        this.sender = sender;
        this.type = type;
        this.message = message;
        this.uri = uri;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onComplete(String[] result, com.jalvatra.messages.ChatMessage entry) {
        Log.debug();
        sender.sendAttachment(result[0], result[1], type, message.mediaType.toString(), result[2], uri, entry);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onError(String[] result) {
        Log.debug();
        VippieApplication.getMessagesProvider().markRead(result[1], false);
    }

}
