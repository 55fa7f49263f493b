/*
 * Wraps the fragment's onAttachmentClicked in a Runnable, so it can be posted and run later
 * instead of at once.
 */
package unique.packagename.messages;

final class PostedActionRunnable implements Runnable {
    final BaseMessagesFragment owner;

    PostedActionRunnable(BaseMessagesFragment paramBaseMessagesFragment) {
        this.owner = paramBaseMessagesFragment;
    }

    @Override
    public final void run() {
        owner.onAttachmentClicked();
    }
}
