package unique.packagename.messages.sending;

import com.jalvatra.sip.SipUri;

import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.messages.SipMessageSender;
import unique.packagename.messages.model.AttachmentMessage;
import unique.packagename.messages.model.OutgoingMessage;

/**
 * Base for senders. Attachments go through an upload task, whose result returns through
 * SenderBridge to sendAttachment.
 */
public abstract class MessageSender {

    protected ResultListener listener;

    /**
     * Creates a new instance of {@link MessageSender}.
     * 
     * @param listener
     *            a listener for the state of sending one's message
     */
    public MessageSender(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies listener about end result, allows external usage of results despite existence of
     * background tasks.
     * 
     * @param result
     *            if it was successful (successful upload of file or sending text)
     */
    protected final void notifyListener(boolean result) {
        listener.onStateChanged(result);
    }

    /**
     * Starts a new task that would upload an attachment (photo, video or audio record).
     * 
     * @param message
     *            message holding the attachment
     * @param requestType
     *            0 for a photo, 1 for a video, 2 for an audio record
     */
    protected final void startUpload(OutgoingMessage message, int requestType) {

        // The message must be an AttachmentMessage, or this throws ClassCastException.
        AttachmentMessage m2m = (AttachmentMessage) message;
        SipUri to = message.uri;
        SenderBridge bridge = new SenderBridge(this, requestType, m2m, to);
        UploadTask task = null;

        switch (requestType) {
        case 0:
            // The message's sessionId becomes the task's requestType, which createEntry hands to
            // the message entry.
            task = new ImageUploadTask(message.sessionId, bridge);
            break;
        case 1:
            task = new VideoUploadTask(message.sessionId, bridge);
            break;
        case 2:
            task = new AudioUploadTask(message.sessionId, bridge);
            break;
        // Only 0, 1 and 2 create a task; any other value leaves it null and execute throws
        // NullPointerException.
        default:
            break;
        }

        // Order matters: uploads read [0] path and [1] user, createEntry reads [1] and [2].
        task.execute(new String[] { m2m.filePath, to.user, to.displayName });
    }

    protected void sendAttachment(String fileName, String mediaQuickLink, int type, String extension, String userAgent,
            SipUri to, com.jalvatra.messages.ChatMessage entry) {
        // fileName must parse as a long, or this throws NumberFormatException.
        String link = AttachmentManager.formatTag(Long.parseLong(fileName), type, extension);

        // From SenderBridge, userAgent is the confirmation id and mediaQuickLink the message key.
        SipMessageSender.sendText(userAgent + link, mediaQuickLink, to);
    }

}
