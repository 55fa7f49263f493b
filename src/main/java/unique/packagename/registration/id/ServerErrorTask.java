/*
 * Runnable posted by LoginCallbackHandler.onPrepare; it only dismisses the login fragment's
 * progress dialog.
 */
package unique.packagename.registration.id;

final class ServerErrorTask implements Runnable {

    final LoginCallbackHandler callback;

    ServerErrorTask(LoginCallbackHandler pCallback) {
        callback = pCallback;
    }

    public final void run() {
        callback.fragment.dismissProgressDialog();
    }
}
