package unique.packagename.messages.sending;

import com.jalvatra.messages.ChatMessage;

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;

/**
 * Uploads an image attachment.
 */
public final class ImageUploadTask extends UploadTask {
    /**
     * Set in doInBackground and read in onPostExecute on the UI thread.
     */
    private ChatMessage entry;

    public ImageUploadTask(int requestType, UploadCallback callback) {
        super(requestType, callback);
    }

    /**
     * Uploads image with given path for background task.
     * 
     * @see android.os.AsyncTask#doInBackground(Object[])
     * @return server response, message key and confirmation id
     */
    @Override
    protected final Object doInBackground(final Object[] params) {
        String[] source = (String[]) params;
        // The file's base name must parse as a long. Type 0 with ".jpg" builds the image tag.
        entry = createEntry(
                AttachmentManager.formatTag(
                        Long.parseLong(AttachmentManager.getBaseName(source[0])),
                        0, ".jpg"),
                source);

        // Uploads the original file as image/jpeg. The order is server response, message key,
        // confirmation id.
        return new String[] { VippieApplication.getSipService().getAttachmentManager().uploadFile(source[0], source[1], "image/jpeg"),
                entry.getKey(), entry.vippieConfirmationId };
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
        // A response of three characters or fewer, such as "-1", goes to onError; anything longer
        // counts as success.
        if (data[0].length() > 3)
            callback.onComplete(data, entry);
        else
            callback.onError(data);
    }
}
