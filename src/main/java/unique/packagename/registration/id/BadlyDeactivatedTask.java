/*
 * Runnable posted by LoginCallbackHandler.onPause; it only dismisses the login fragment's progress
 * dialog and shows no message.
 */
package unique.packagename.registration.id;

final class BadlyDeactivatedTask implements Runnable {

    final LoginCallbackHandler callback;

    BadlyDeactivatedTask(LoginCallbackHandler pCallback) {
        callback = pCallback;
    }

    public final void run() {
        callback.fragment.dismissProgressDialog();
    }
}
