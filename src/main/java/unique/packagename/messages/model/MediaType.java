package unique.packagename.messages.model;

/**
 * Possible attachment types of formatted content for a message, associated with file extension type.
 */
public enum MediaType {
    JPG(".jpg"), MP4(".mp4"),
    /**
     * Unlike the other labels, this is a MIME type; AudioUploadTask sends it as the upload content
     * type.
     */
    AUDIO("audio/mpeg");

    /**
     * Distinct name of a media tag (extension)
     */
    private String label;

    /**
     * Creates an instance of {@link MediaType}.
     * 
     * @param label
     *            name of media tag
     */
    MediaType(String label) {
        this.label = label;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String toString() {
        // Callers use the label directly as a tag extension or content type, so changing it
        // changes tags and uploads.
        return label;
    }
}
