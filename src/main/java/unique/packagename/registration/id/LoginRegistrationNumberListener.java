/*
 * Receives number registration results for the login screen and acts on five of them: status 1,
 * blocked, 201, a received login and 403. Each of those posts a runnable to the login fragment's
 * handler; 201 also switches to SingleActivityRegistration straight away. The remaining callbacks
 * are empty, so those results leave the login screen as it is.
 */
package unique.packagename.registration.id;

import android.content.Intent;

import unique.packagename.registration.fragment.SingleActivityRegistration;
import unique.packagename.registration.number.RegistrationListener;
import unique.packagename.registration.number.RegistrationNumber;

final class LoginRegistrationNumberListener implements RegistrationListener {
    final LoginFragment fragment;

    LoginRegistrationNumberListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServerError() {
    }

    @Override
    public final void onUnavailable() {
    }

    @Override
    public final void onStatus1() {
        // Status 1 closes the progress dialog and shows the connection problem toast.
        this.fragment.handler.post(new ConnectionErrorRunnable(this), "onConnectionError");
    }

    @Override
    public final void onBlocked() {
        this.fragment.handler.post(new BadDeactivatedAccountToast(this), "onConnectionError");
    }

    @Override
    public final void onStatus405() {
    }

    @Override
    public final void onUnknownError() {
    }

    @Override
    public final void onPreviousStatus202(final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onStatus412() {
    }

    @Override
    public final void onTestResult(final Boolean b, final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onStatus201() {
        // The posted runnable only closes the progress dialog; the activity switch below runs at
        // once without waiting for it.
        this.fragment.handler.post(new SmsPendingRunnable(this), "onSmsPending");
        // The intent carries the registration type, the fragment's current registration number and
        // a state extra, all read by SingleActivityRegistration.
        final Intent intent = unique.packagename.registration.number.RegistrationFragment.putStateExtra(
                unique.packagename.registration.number.RegistrationFragment.putNumberExtra(
                        SingleActivityRegistration.putRegistrationType(new Intent(this.fragment.activity, SingleActivityRegistration.class)),
                        this.fragment.registrationNumber));
        this.fragment.activity.startActivity(intent);
        // Finishing takes the login activity off the back stack.
        this.fragment.activity.finish();
    }

    @Override
    public final void onEmailResult(final boolean b) {
    }

    @Override
    public final void onRejected(final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onStatus202() {
    }

    @Override
    public final void onStatus427(final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onMissingCredentials() {
    }

    @Override
    public final void onStepTwoFailed() {
    }

    @Override
    public final void onStatus436() {
    }

    @Override
    public final void onLoginReceived(final String s, final String s2, final RegistrationNumber registrationNumber) {
        // Credentials sent by the server reach showExistingAccount through LoginRetryRunnable.
        this.fragment.handler.post(new LoginRetryRunnable(this, s, s2, registrationNumber), "onConnectionError");
    }

    @Override
    public final void onStatus441() {
    }

    @Override
    public final void onRegistered(final String s, final String s2, final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onStatus403(final RegistrationNumber registrationNumber) {
        // 403 posts the create-number question with the number passed to this callback.
        this.fragment.handler.post(new CreateNumberDialogRunnable(this, registrationNumber), "onNoAccountError");
    }
}
