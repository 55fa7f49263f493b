/*
 * Bridges the login and registration threads to the id registration screen. Most callbacks wrap a
 * runnable and post it to the fragment's handler, tagged with the callback name, rather than
 * touching views on the worker thread. onStart and onEnd share progressDialog:
 * ShowProgressRunnable sets it and DismissProgressRunnable cancels and clears it.
 */
package unique.packagename.registration.id;

import android.app.ProgressDialog;

import unique.packagename.registration.number.RegistrationNumber;

final class IdRegistrationCallbacks implements LoginListener {
    final RegistrationFragment fragment;
    /**
     * Written and cleared only by the posted progress runnables.
     */
    ProgressDialog progressDialog;

    IdRegistrationCallbacks(final RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Reset, dismissed, resume, prepare and pause do nothing here, so those outcomes only see the
     * progress dialog close through onEnd.
     */
    @Override
    public final void onReset() {
    }

    @Override
    public final void onConnectionError() {
        this.fragment.handler.post(new ConnectionErrorToast(this), "onConnectionError");
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onWrongUserPass() {
        this.fragment.handler.post(new WrongUserPassToast(this), "onWrongUserPass");
    }

    @Override
    public final void onPrepare() {
    }

    @Override
    public final void onLoginCredentials(final String s, final String s2, final String s3, final RegistrationNumber registrationNumber) {
        this.fragment.showActivatedAccount(s, s2, s3, registrationNumber);
    }

    @Override
    public final void onUsedVippieId() {
        this.fragment.handler.post(new UsedVippieIdToast(this), "onUsedVippieId");
    }

    @Override
    public final void onStart() {
        this.fragment.handler.post(new ShowProgressRunnable(this), "onStart");
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onUsedEmail() {
        this.fragment.handler.post(new UsedEmailToast(this), "onUsedEmail");
    }

    @Override
    public final void onEnd() {
        this.fragment.handler.post(new DismissProgressRunnable(this), "onEnd");
    }

    @Override
    public final void onWrongEmail() {
        this.fragment.handler.post(new WrongEmailToast(this), "onWrongEmail");
    }

    @Override
    public final void onWaitingForActivation(final String s, final String s2) {
        // The credentials travel into the activation dialog so its buttons can open login with
        // them.
        this.fragment.handler.post(new WaitingForActivationDialog(this, s, s2), "onWaitingForActivation");
    }
}
