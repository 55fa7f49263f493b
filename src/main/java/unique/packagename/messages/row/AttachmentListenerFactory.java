package unique.packagename.messages.row;

import com.jalvatra.messages.InstantMessage;
import com.jalvatra.messages.ChatMessage;

import unique.packagename.sip.GroupMessageType;

/**
 * Picks the row behaviour for a message: group notifications, locations, image and audio or video
 * attachments, and plain text otherwise.
 */
public final class AttachmentListenerFactory {

    private AttachmentListenerFactory() {
    }

    public static AttachmentListener create(ChatMessage message, MessageListContext listContext) {
        if (message instanceof InstantMessage
                && ((InstantMessage) message).type2 != GroupMessageType.MESSAGE) {
            return new NotificationRow(message);
        }
        if (message.body != null && message.body.startsWith("~[LOC J:'")) {
            return new LocationAttachmentRow(message, listContext);
        }
        switch (message.attachmentType) {
        case 0:
            return new ImageAttachmentRow(message, listContext);
        case 1:
            // Videos, like audio, are downloaded and handed to a player.
        case 2:
            return new AudioAttachmentRow(message, listContext);
        default:
            return new TextRow(message, listContext);
        }
    }
}
