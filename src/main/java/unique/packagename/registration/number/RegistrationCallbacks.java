/*
 * Bridges the registration listener to the fragment: each server outcome becomes one of this
 * package's small runnables, handed to fragment.handler with a tag. The runnables reach the
 * fragment through the callbacks field, so one instance serves one fragment. Most of them first
 * close the progress dialog and then show a toast, open a dialog or set a state-machine state.
 */
package unique.packagename.registration.number;

/**
 * Every event except onPreviousStatus202 and onStatus403 is wrapped in a runnable and passed to
 * fragment.handler with a tag naming the event.
 */
final class RegistrationCallbacks implements RegistrationListener {
    /**
     * Shared with every runnable this class creates; they reach the fragment's views, handler and
     * state machine through it.
     */
    final RegistrationFragment fragment;

    RegistrationCallbacks(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoginReceived(String name, String id, RegistrationNumber number) {
        // The name and id from the login result are carried unchanged into
        // AccountAlreadyExistsRunnable, together with the number.
        fragment.handler.execute(
                new AccountAlreadyExistsRunnable(this, name, id, number),
                "onAccountAlreadyExists");
    }

    @Override
    public final void onBlocked() {
        fragment.handler.execute(new DeactivatedAccountRunnable(this), "onBadlyDeactivatedAccount");
    }

    @Override
    public final void onUnavailable() {
        fragment.handler.execute(new TryLaterRunnable(this), "onApiErrorSmsSentError");
    }

    @Override
    public final void onServerError() {
        fragment.handler.execute(new WrongNumberRunnable(this), "onWrongNumberSmsSentError");
    }

    @Override
    public final void onRejected(RegistrationNumber number) {
        fragment.handler.execute(
                new RegisterNumberRunnable(this, number),
                "onBlacklistedNumberSmsSentError");
    }

    @Override
    public final void onStatus1() {
        fragment.handler.execute(new NoInternetRunnable(this), "onConnectionError");
    }

    @Override
    public final void onUnknownError() {
        // This shares the tag "onUnknownError" with onMissingCredentials but runs a different
        // runnable.
        fragment.handler.execute(new HideProgressRunnable(this), "onUnknownError");
    }

    @Override
    public final void onMissingCredentials() {
        // UnknownErrorRunnable only closes the progress dialog and shows no message to the user.
        fragment.handler.execute(new UnknownErrorRunnable(this), "onUnknownError");
    }

    /**
     * The callback was already made for this number and no code came: the user may leave an
     * e-mail address instead. Called by RegistrationHandler.register, on the UI thread.
     */
    @Override
    public final void onPreviousStatus202(RegistrationNumber number) {
        RegistrationFragment.showNoCodeDialog(fragment, number);
    }

    @Override
    public final void onStatus427(RegistrationNumber number) {
        // Status 427 both warns about too many SMS requests and, through TooManySmsRunnable,
        // reopens the callback dialog for this same number.
        fragment.handler.execute(
                new TooManySmsRunnable(this, number),
                "onTooManySmsRequests");
    }

    @Override
    public final void onStatus405() {
        // Register - Second step - Wrong verification code
        fragment.handler.execute(
                new WrongAuthorizationCodeRunnable(this),
                "onWrongAuthorizationCode");
    }

    @Override
    public final void onStatus412() {
        // Register - Second step - Too many failed authorization attempts
        fragment.handler.execute(
                new TooManyAuthAttemptsRunnable(this),
                "onTooManyAuthorizationAttempts");
    }

    @Override
    public final void onTestResult(Boolean smsState, RegistrationNumber number) {
        // If smsState is true, the form moves to state 2. If it is false, the callback dialog
        // opens for the number without the progress dialog being closed first. SmsStateRunnable
        // unboxes the value, so callers must pass true or false, never null.
        fragment.handler.execute(new SmsStateRunnable(this, smsState, number), "onSmsState");
    }

    @Override
    public final void onStatus201() {
        // Status 201 and onStepTwoFailed both end with the progress dialog closed and the state
        // machine in state 2.
        fragment.handler.execute(new SmsPendingRunnable(this), "onSmsPending");
    }

    @Override
    public final void onRegistered(String displayName, String honorific,
                                      RegistrationNumber number) {
        fragment.handler.execute(
                new AccountActivatedRunnable(this, displayName, honorific, number),
                "onAccountActivated");
    }

    @Override
    public final void onStatus403(RegistrationNumber number) {
        // Runs on whatever thread calls it. The form is reset first and the number is applied to
        // it afterwards.
        fragment.dismissProgressDialog();
        RegistrationFragment.resetFormState(fragment);
        RegistrationFragment.applyNumber(fragment, number);
    }

    @Override
    public final void onEmailResult(boolean success) {
        fragment.handler.execute(new FeedbackSentRunnable(this, success), "onFeedbackSent");
    }

    @Override
    public final void onStatus202() {
        // A first status 202 leads to CallbackStartedRunnable; when the callback was already made,
        // onPreviousStatus202 shows the no-code dialog instead.
        fragment.handler.execute(new CallbackStartedRunnable(this), "onCallbackStarted");
    }

    @Override
    public final void onStepTwoFailed() {
        fragment.handler.execute(
                new AccountActivationErrorRunnable(this),
                "onAccountActivationError");
    }

    @Override
    public final void onStatus436() {
        fragment.handler.execute(
                new AlreadyExistNumberRunnable(this),
                "onAlreadyExistNumberError");
    }

    @Override
    public final void onStatus441() {
        fragment.handler.execute(
                new AlreadyAssignedNumberRunnable(this),
                "onAlreadyAssignedNumberError");
    }
}
