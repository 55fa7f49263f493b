package unique.packagename.messages.sending;

/**
 * Thread types a message is sent in; 1-based, they index ActionTypeMap.
 */
public final class MessageType {

    public static final int DIRECT = 1;
    public static final int GROUP = 2;
    public static final int SINGLE = DIRECT;
    public static final int GROUP_CHAT = GROUP;

    private static final int[] VALUES = { DIRECT, GROUP };

    private MessageType() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
