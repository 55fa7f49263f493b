/*
 * Turns each LoginListener callback into a small Runnable and posts it through the fragment's
 * handler with a string tag, so the UI reaction (dismissing the progress dialog, showing a toast,
 * logging in) runs when that handler delivers it. Each task holds this handler and reaches the
 * fragment through its fragment field. The tags name the event the task handles rather than the
 * callback method; for example, onPrepare posts under "seServerInternalError" and onResume under
 * "onNotActivated". One callback, onStart, posts nothing.
 */
package unique.packagename.registration.id;

import unique.packagename.registration.number.RegistrationNumber;

final class LoginCallbackHandler implements LoginListener {

    final LoginFragment fragment;

    LoginCallbackHandler(LoginFragment pFragment) {
        fragment = pFragment;
    }

    public final void onPrepare() {
        fragment.handler.post(new ServerErrorTask(this), "seServerInternalError");
    }

    public final void onReset() {
        fragment.handler.post(new UnknownErrorTask(this), "onUnknownError");
    }

    public final void onConnectionError() {
        fragment.handler.post(new ConnectionErrorTask(this), "onConnectionError");
    }

    public final void onPause() {
        fragment.handler.post(new BadlyDeactivatedTask(this), "onBadlyDeactivatedAccount");
    }

    public final void onLoginCredentials(String user, String password, String sipServer, RegistrationNumber myNumber) {
        // The user, password, server and number are captured in the LoginRunnable now and used
        // only when the handler runs it.
        fragment.handler.post(new LoginRunnable(this, user, password, sipServer, myNumber), "onAccount");
    }

    public final void onWrongUserPass() {
        fragment.handler.post(new WrongCredentialsRunnable(this), "onWrongUserPass");
    }

    public final void onUsedVippieId() {
        fragment.handler.post(new HideProgressRunnable(this), "onUsedVippieId");
    }

    public final void onUsedEmail() {
        fragment.handler.post(new UsedEmailRunnable(this), "onUsedEmail");
    }

    public final void onWrongEmail() {
        fragment.handler.post(new EndCallbackRunnable(this), "onWrongEmail");
    }

    public final void onWaitingForActivation(String name, String password) {
        // The name and password are not forwarded; the posted task only dismisses the progress
        // dialog.
        fragment.handler.post(new WaitingForActivationTask(this), "onWaitingForActivation");
    }

    public final void onResume() {
        fragment.handler.post(new NotActivatedTask(this), "onNotActivated");
    }

    public final void onEnd() {
        fragment.handler.post(new EndTask(this), "onEnd");
    }

    /**
     * Posts nothing, so a start event leaves the UI as it is.
     */
    public final void onStart() {
    }

    public final void onDismissed() {
        fragment.handler.post(new TooManyDevicesTask(this), "onTooManyDevices");
    }
}
