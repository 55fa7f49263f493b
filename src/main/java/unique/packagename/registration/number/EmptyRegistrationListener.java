/*
 * A RegistrationListener that ignores every callback, except that onLoginReceived makes an
 * argument-less debug log call. RegistrationHandler's single-argument constructor installs it, so
 * the worker threads can call listener methods without a null check and nothing reacts to the
 * outcome.
 */
package unique.packagename.registration.number;

import com.jalvatra.util.Log;

final class EmptyRegistrationListener implements RegistrationListener {
    final RegistrationHandler registration;

    /**
     * Created by RegistrationHandler(Context), which passes itself in.
     */
    EmptyRegistrationListener(RegistrationHandler registration2) {
        this.registration = registration2;
    }

    @Override
    public final void onServerError() {
    }

    @Override
    public final void onUnavailable() {
    }

    @Override
    public final void onStatus405() {
    }

    @Override
    public final void onUnknownError() {
    }

    @Override
    public final void onStatus403(RegistrationNumber country) {
    }

    @Override
    public final void onStatus412() {
    }

    @Override
    public final void onTestResult(Boolean res, RegistrationNumber country) {
    }

    @Override
    public final void onStatus201() {
    }

    @Override
    public final void onEmailResult(boolean res) {
    }

    @Override
    public final void onStatus1() {
    }

    @Override
    public final void onPreviousStatus202(RegistrationNumber country) {
    }

    @Override
    public final void onStatus202() {
    }

    @Override
    public final void onRejected(RegistrationNumber country) {
    }

    @Override
    public final void onMissingCredentials() {
    }

    @Override
    public final void onBlocked() {
    }

    @Override
    public final void onLoginReceived(String sip, String stored, RegistrationNumber country) {
        // The received login and password are not kept or forwarded; only the log call runs.
        Log.debug();
    }

    @Override
    public final void onRegistered(String pass, String login, RegistrationNumber country) {
    }

    @Override
    public final void onStepTwoFailed() {
    }

    @Override
    public final void onStatus436() {
    }

    @Override
    public final void onStatus441() {
    }

    @Override
    public final void onStatus427(RegistrationNumber country) {
    }
}
