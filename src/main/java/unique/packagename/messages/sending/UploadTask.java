package unique.packagename.messages.sending;

import android.os.AsyncTask;

import unique.packagename.messages.MessageFactory;

/**
 * Handles the uploading of an attachment based on an inner callback. Extending classes differ in
 * media type of file.
 */
public abstract class UploadTask extends AsyncTask {

    /**
     * MessageSender sets this from the message's sessionId; it is forwarded to each created entry.
     */
    protected int requestType;

    protected UploadCallback callback;

    /**
     * Creates a new instance of {@link UploadTask}.
     * 
     * @param requestType
     *            value passed on to the created message entry
     * @param callback
     *            to pass the result of the upload
     */
    public UploadTask(int requestType, UploadCallback callback) {
        this.requestType = requestType;
        this.callback = callback;
    }

    /**
     * Creates a new ChatMessage instance for the uploaded attachment.
     * 
     * @param tag
     *            media as a quick link (image, video or audio)
     * @param values
     *            data on the message
     * @return the created message entry
     */
    protected final com.jalvatra.messages.ChatMessage createEntry(String tag, String... values) {
        // values must follow the startUpload order: [1] recipient user, [2] display name.
        // Reordering that array breaks the entry's fields.
        return MessageFactory.createMessage(values[2], tag, values[1],
                com.jalvatra.messages.ChatMessage.createTemporaryId(""), requestType);
    }
}
