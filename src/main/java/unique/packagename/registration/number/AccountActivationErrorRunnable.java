/*
 * Handles a failed second registration step: closes the progress dialog and moves the fragment's
 * state machine back to state 2, the same state SmsPendingRunnable sets.
 */
package unique.packagename.registration.number;

final class AccountActivationErrorRunnable implements Runnable {

    private final RegistrationCallbacks callbacks;

    AccountActivationErrorRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        callbacks.fragment.stateMachine.setState(2);
    }
}
