package unique.packagename.messages;

/**
 * Direct conversation shown during a call.
 */
public final class MessagesFragmentActivityCalling extends MessagesFragmentActivity {

    @Override
    protected BaseMessagesFragment createDirectFragment() {
        return new MessagesCallingFragment();
    }
}
