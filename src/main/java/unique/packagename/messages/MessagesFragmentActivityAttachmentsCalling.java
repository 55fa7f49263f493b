package unique.packagename.messages;

/**
 * Sends an attachment during a call: only the attachment popup is offered, and closing it
 * finishes the screen.
 */
public final class MessagesFragmentActivityAttachmentsCalling extends MessagesFragmentActivity {

    @Override
    protected BaseMessagesFragment createDirectFragment() {
        return new MessagesAttachmentsCallingFragment();
    }
}
