/*
 * Runnable posted by LoginCallbackHandler.onReset; it only dismisses the login fragment's progress
 * dialog.
 */
package unique.packagename.registration.id;

final class UnknownErrorTask implements Runnable {

    final LoginCallbackHandler callback;

    UnknownErrorTask(LoginCallbackHandler pCallback) {
        callback = pCallback;
    }

    public final void run() {
        callback.fragment.dismissProgressDialog();
    }
}
