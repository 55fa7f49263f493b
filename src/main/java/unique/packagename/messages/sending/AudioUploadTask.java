package unique.packagename.messages.sending;

import com.jalvatra.messages.ChatMessage;

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.messages.model.MediaType;

/**
 * Uploads an audio record. The entry is created on the background thread and read in
 * onPostExecute.
 */
public final class AudioUploadTask extends UploadTask {
    private ChatMessage entry;

    public AudioUploadTask(int requestType, UploadCallback callback) {
        super(requestType, callback);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        String[] source = (String[]) params;

        // The file's base name must parse as a long, or the task fails in the background. Type 2
        // with ".3gp" builds the audio tag.
        entry = createEntry(
                AttachmentManager.formatTag(
                        Long.parseLong(AttachmentManager.getBaseName(source[0])),
                        2, ".3gp"),
                source);

        // The order is server response, message key, confirmation id; SenderBridge reads these by
        // index.
        return new String[] { VippieApplication.getSipService().getAttachmentManager().uploadFile(source[0], source[1], MediaType.AUDIO.toString()), entry.getKey(),
                entry.vippieConfirmationId };
    }

    /**
     * Passes the result of the upload to the callback: a server response longer than three characters counts as
     * success, anything else as an error.
     * 
     * @param result
     *            server response, message key and confirmation id
     */
    @Override
    protected final void onPostExecute(Object result) {
        String[] data = (String[]) result;
        super.onPostExecute(null);
        // A response of three characters or fewer, such as "-1", counts as a failed upload.
        if (data[0].length() > 3)
            callback.onComplete(data, entry);
        else
            callback.onError(data);
    }
}
