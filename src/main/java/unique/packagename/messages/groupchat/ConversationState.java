package unique.packagename.messages.groupchat;

/**
 * States of a group conversation as kept by GroupChatManager. They are 1-based: the database holds
 * state-1, and {@link #getStatuses()} turns a stored value back into its state.
 */
public final class ConversationState {

    /** A server reply carries no state; updateGroup then keeps the stored one. */
    public static final int INITIAL_STATUS = 0;

    /** The user is not (or no longer) in the group. */
    public static final int IDLE = 1;
    public static final int LEFT = IDLE;

    /** The user is a member and the group is loaded. */
    public static final int LOADED = 2;
    public static final int JOINED = LOADED;
    public static final int ACTIVE = LOADED;

    /** The user was invited; opening the group joins it. */
    public static final int CREATING = 3;
    public static final int INVITED = CREATING;

    /** The group is known from the server, the user's membership is not decided yet. */
    public static final int FETCHED = 4;
    public static final int DEFAULT_STATUS = FETCHED;

    /** The group was deleted. */
    public static final int CLOSED = 5;
    public static final int DELETED = CLOSED;

    private static final int[] STATUSES = { IDLE, LOADED, CREATING, FETCHED, CLOSED };

    private ConversationState() {
    }

    public static int[] getStatuses() {
        return STATUSES;
    }
}
