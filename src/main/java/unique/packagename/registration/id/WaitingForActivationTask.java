/*
 * Runnable posted by LoginCallbackHandler.onWaitingForActivation; it dismisses the progress dialog
 * and shows nothing else.
 */
package unique.packagename.registration.id;

final class WaitingForActivationTask implements Runnable {

    final LoginCallbackHandler callback;

    WaitingForActivationTask(LoginCallbackHandler pCallback) {
        callback = pCallback;
    }

    public final void run() {
        callback.fragment.dismissProgressDialog();
    }
}
