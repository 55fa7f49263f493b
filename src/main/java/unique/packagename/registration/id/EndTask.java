/*
 * Runnable posted by LoginCallbackHandler.onEnd; it only dismisses the login fragment's progress
 * dialog.
 */
package unique.packagename.registration.id;

final class EndTask implements Runnable {

    final LoginCallbackHandler callback;

    EndTask(LoginCallbackHandler pCallback) {
        callback = pCallback;
    }

    public final void run() {
        callback.fragment.dismissProgressDialog();
    }
}
