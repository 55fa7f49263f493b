/*
 * Sends a message straight to one SIP address. Text and system messages go out at once through
 * SipMessageSender, while photo, video and audio go to the inherited upload path with request type
 * 0, 1 or 2.
 */
package unique.packagename.messages.sending;

import unique.packagename.messages.SipMessageSender;
import unique.packagename.messages.model.MessageKind;
import unique.packagename.messages.model.OutgoingMessage;

public final class DirectMessageSender extends MessageSender implements MessageHandler {

    public DirectMessageSender(ResultListener listener) {
        super(listener);
    }

    @Override
    public final void handle(OutgoingMessage message, boolean isTempId) {

        switch (message.type) {
        case MessageKind.TEXT:
            // Only a resend under a temporary id reports its outcome to the listener; otherwise
            // the listener is not notified here.
            if (isTempId)
                notifyListener(SipMessageSender.resendMessage(message.getContent(), message.extra, message.uri));
            else
                SipMessageSender.sendMessage(message.getContent(), message.uri);
            break;

        case MessageKind.PHOTO:
            startUpload(message, 0);
            break;

        case MessageKind.AUDIO:
            startUpload(message, 2);
            break;

        case MessageKind.VIDEO:
            startUpload(message, 1);
            break;

        case MessageKind.SYSTEM:
            SipMessageSender.sendWithType(message.getContent(), message.uri, message.sessionId);
            break;
        }
    }
}
