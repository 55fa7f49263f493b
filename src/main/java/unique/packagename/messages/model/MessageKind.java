package unique.packagename.messages.model;

/**
 * Kinds of an {@link OutgoingMessage}; each MessageHandler picks its send path by them. A location
 * is sent as a system message: its body is a ready tag that is not tilde-escaped.
 */
public final class MessageKind {

    public static final int TEXT = 0;
    public static final int PHOTO = 1;
    public static final int IMAGE = PHOTO;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;
    public static final int SYSTEM = 4;
    public static final int LOCATION = SYSTEM;

    private MessageKind() {
    }
}
