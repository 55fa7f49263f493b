/*
 * Handles status 201: closes the progress dialog and moves the state machine to state 2, the same
 * end state as a failed second step.
 */
package unique.packagename.registration.number;

final class SmsPendingRunnable implements Runnable {

    private final RegistrationCallbacks callbacks;

    SmsPendingRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        callbacks.fragment.stateMachine.setState(2);
    }
}
