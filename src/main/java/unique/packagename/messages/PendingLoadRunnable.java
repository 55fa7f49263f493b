/*
 * Opens the attachment popup anchored to the fragment's root view, but only if checkConnection
 * passes; onAttachmentClicked posts it.
 */
package unique.packagename.messages;

final class PendingLoadRunnable implements Runnable {
    final MessagesFragment fragment;
    PendingLoadRunnable(MessagesFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        if (fragment.checkConnection())
            fragment.showAttachmentPopup(fragment.hostContext, fragment.rootView);
    }
}
