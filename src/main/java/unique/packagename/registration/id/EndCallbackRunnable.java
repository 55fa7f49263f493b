/*
 * Closes the progress dialog of the fragment held by the given LoginCallbackHandler and does
 * nothing else.
 */
package unique.packagename.registration.id;

final class EndCallbackRunnable implements Runnable {
    final LoginCallbackHandler handler;

    EndCallbackRunnable(final LoginCallbackHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        this.handler.fragment.dismissProgressDialog();
    }
}
