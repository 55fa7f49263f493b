package unique.packagename.messages.sending;

import android.net.Uri;

import java.io.File;

import com.jalvatra.messages.ChatMessage;

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.util.FilePaths;

/**
 * Copies a video into the attachments directory under a timestamp-based name and uploads the copy.
 */
public final class VideoUploadTask extends UploadTask {

    /**
     * Stays null when the copy fails.
     */
    private ChatMessage entry;

    /**
     * Creates a new instance of {@link VideoUploadTask}.
     * 
     * @param callback
     *            delivered to superclass to receiver result of upload from inner class
     */
    public VideoUploadTask(int requestType, UploadCallback callback) {
        super(requestType, callback);
    }

    /**
     * Copies the video and uploads the copy.
     * 
     * @param params
     *            path to the video, user and display name of the recipient
     * @return server response, message key and confirmation id, or only "-1" when the copy failed
     */
    @Override
    protected final Object doInBackground(final Object[] params) {
        String[] source = (String[]) params;
        String[] result;

        // The copy's name is a timestamp plus ".mp4"; its base name is later parsed as a long, so
        // the timestamp must be numeric.
        Uri videoUri = Uri.fromFile(new File(FilePaths.getDirectory("attachments/"), AttachmentManager.createTimestamp()
                + ".mp4"));

        // The copy is uploaded, not the source file. When the copy fails, no entry is created and
        // nothing is uploaded.
        if (AttachmentManager.copyFile(source[0], videoUri.getPath())) {
            // The tag is built from the copy's base name, so it matches the uploaded file.
            entry = createEntry(
                    AttachmentManager.formatTag(
                            Long.parseLong(AttachmentManager.getBaseName(videoUri.getPath())),
                            1, ".mp4"), source);

            result = new String[] {
                    VippieApplication.getSipService().getAttachmentManager().uploadFile(videoUri.getPath(), source[1], "video/mp4"), entry.getKey(),
                    entry.vippieConfirmationId };
        } else {
            // "-1" is two characters long, so onPostExecute routes it to onError. No entry exists,
            // so the key onError marks is empty and matches no message.
            result = new String[] { "-1", "" };
        }
        return result;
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
        // Three characters or fewer counts as failure, which also covers the "-1" from a failed
        // copy.
        if (data[0].length() > 3)
            callback.onComplete(data, entry);
        else
            callback.onError(data);
    }
}
