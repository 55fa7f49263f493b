package unique.packagename.registration.id;

import android.content.Intent;

import unique.packagename.registration.fragment.SingleActivityRegistration;
import unique.packagename.registration.number.RegistrationListener;
import unique.packagename.registration.number.RegistrationNumber;

/**
 * Number registration callbacks for the login fragment. Only connection errors, deactivation,
 * pending SMS, credential retry and a missing account are handled; the others are empty.
 */
final class LoginRegistrationNumberListener implements RegistrationListener {
    final LoginFragment fragment;

    LoginRegistrationNumberListener(final LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onIgnoredB() {
    }

    @Override
    public final void onIgnoredC() {
    }

    @Override
    public final void onConnectionError() {
        this.fragment.handler.post(new ConnectionErrorRunnable(this), "onConnectionError");
    }

    @Override
    public final void onDeactivatedAccount() {
        this.fragment.handler.post(new BadDeactivatedAccountToast(this), "onConnectionError");
    }

    @Override
    public final void onIgnoredE() {
    }

    @Override
    public final void onIgnoredF() {
    }

    @Override
    public final void onIgnoredIgnoredNumber(final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onIgnoredG() {
    }

    @Override
    public final void onIgnoredBooleanNumber(final Boolean b, final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onSmsPending() {
        // Progress is dismissed through the handler. The activity switch below runs at once on the
        // calling thread.
        this.fragment.handler.post(new SmsPendingRunnable(this), "onSmsPending");
        // Opens SingleActivityRegistration with the registration type, the fragment's number and a
        // state extra. It then finishes this activity, so back does not return here.
        final Intent intent = unique.packagename.registration.number.RegistrationFragment.putStateExtra(
                unique.packagename.registration.number.RegistrationFragment.putNumberExtra(
                        SingleActivityRegistration.putRegistrationType(new Intent(this.fragment.activity, SingleActivityRegistration.class)),
                        this.fragment.registrationNumber));
        this.fragment.activity.startActivity(intent);
        this.fragment.activity.finish();
    }

    @Override
    public final void onIgnoredBoolean(final boolean b) {
    }

    @Override
    public final void onIgnoredBNumber(final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onIgnoredI() {
    }

    @Override
    public final void onIgnoredCNumber(final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onIgnoredJ() {
    }

    @Override
    public final void onIgnoredK() {
    }

    @Override
    public final void onIgnoredL() {
    }

    @Override
    public final void onConnectionErrorWithCredentials(final String s, final String s2, final RegistrationNumber registrationNumber) {
        // A connection error that still carries credentials leads to the existing-account screen
        // instead of a toast.
        this.fragment.handler.post(new LoginRetryRunnable(this, s, s2, registrationNumber), "onConnectionError");
    }

    @Override
    public final void onIgnoredM() {
    }

    @Override
    public final void onIgnoredBCredentials(final String s, final String s2, final RegistrationNumber registrationNumber) {
    }

    @Override
    public final void onNoAccountError(final RegistrationNumber registrationNumber) {
        // The number has no account, so the user is asked whether to create one.
        this.fragment.handler.post(new CreateNumberDialogRunnable(this, registrationNumber), "onNoAccountError");
    }
}
