/*
 * Describes an attachment to send: an outgoing message with empty content that carries the file
 * path and a media type chosen from the message kind.
 */
package unique.packagename.messages.model;

import com.jalvatra.sip.SipUri;

public final class AttachmentMessage extends OutgoingMessage {

    public String filePath;
    public MediaType mediaType;

    public AttachmentMessage(String filePath, SipUri uri, int type, int sessionId) {
        super("", uri, type, sessionId);
        this.filePath = filePath;

        // Any other kind leaves mediaType null.
        switch (type) {
        case MessageKind.PHOTO:
            mediaType = MediaType.JPG;
            break;
        case MessageKind.VIDEO:
            mediaType = MediaType.MP4;
            break;
        case MessageKind.AUDIO:
            mediaType = MediaType.MP4;
            break;
        }
    }

}
