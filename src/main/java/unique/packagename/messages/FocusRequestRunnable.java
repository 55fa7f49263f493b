/*
 * Moves focus to the message field and shows the keyboard. MessagesCallingFragment posts it with a
 * delay, and it does nothing if messageEdit is still null.
 */
package unique.packagename.messages;

final class FocusRequestRunnable implements Runnable {
    final MessagesCallingFragment fragment;
    FocusRequestRunnable(MessagesCallingFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void run() {
        if (fragment.messageEdit != null) {
            fragment.messageEdit.requestFocus();
            fragment.showKeyboard();
            fragment.showKeyboard();
        }
    }
}
