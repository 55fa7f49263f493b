/*
 * Creates in-memory ChatMessage objects through two static factories that differ only in direction
 * and subject handling. The first builds an inbound message and ignores any subject; the second
 * builds an outbound one that keeps its subject.
 */
package unique.packagename.messages;

import java.util.Date;

import com.jalvatra.messages.ChatMessage;

/**
 * Builds ChatMessage values that are not yet stored: id -1 and thread 0.
 */
public final class DirectMessage extends ChatMessage {

    /**
     * Protected, so outside code goes through the createMessage factories.
     */
    protected DirectMessage(long messageId, int threadId, String address,
            String contactName, String body, Date timestamp, int direction, int attachmentType,
            String subject, String vippieConfirmationId) {
        super(messageId, threadId, address, contactName, body, timestamp, direction,
                attachmentType, subject, vippieConfirmationId);
    }

    public static ChatMessage createMessage(String address, String contactName, String body,
            Date timestamp, int attachmentType, String vippieConfirmationId) {
        // Direction 0 marks inbound and 1 outbound. Inbound entries always get an empty subject.
        int direction = 0;
        // Passed as the thread id argument of the constructor.
        int threadType = 0;
        ChatMessage message = new DirectMessage(-1, threadType, address, contactName, body, timestamp,
                direction, attachmentType, "", vippieConfirmationId);

        return message;
    }

    /**
     * Outbound variant: direction 1 and the caller's subject, e.g. a subject "Hi" is stored as
     * given instead of being replaced by "".
     */
    public static ChatMessage createMessage(String address, String contactName, String body,
            Date timestamp, int attachmentType, String subject, String vippieConfirmationId) {
        ChatMessage message = new DirectMessage(-1, 0, address,
                contactName, body, timestamp, 1,
                attachmentType, subject, vippieConfirmationId);
        return message;
    }
}
