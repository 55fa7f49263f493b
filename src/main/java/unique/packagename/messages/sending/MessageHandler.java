package unique.packagename.messages.sending;

import unique.packagename.messages.model.OutgoingMessage;

/**
 * Handles the end result of processing a message and where to send it.
 */
public interface MessageHandler {

    /**
     * DirectMessageSender reads the flag as a resend flag; GroupChatSender ignores it.
     */
    void handle(OutgoingMessage message, boolean sent);
}
