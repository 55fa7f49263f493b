package unique.packagename.messages.sending;

/**
 * Listens for the end result of the process of sending a message, uploading an attachment.
 */
public interface ResultListener {

    /**
     * Changes the state of the given message based on the success of the upload.
     * 
     * @param success
     *            if it was successful (successful upload of file or sending text)
     */
    void onStateChanged(boolean success);
}
