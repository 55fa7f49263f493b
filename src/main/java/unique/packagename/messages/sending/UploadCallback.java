package unique.packagename.messages.sending;

/**
 * Listens for the result of an upload, be it a success or an error.
 */
public interface UploadCallback {

    /**
     * Pushes the URL result and repackaged contents to the caller for further processing.
     * 
     * @param data
     *            received server data
     */
    void onComplete(String[] data, com.jalvatra.messages.ChatMessage entry);

    /**
     * Passes the error portion of the result to caller.
     * 
     * @param data
     *            contains essential information on failed upload
     */
    void onError(String[] data);
}
