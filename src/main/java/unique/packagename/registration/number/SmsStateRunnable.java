/*
 * Acts on an SMS test result. True closes the progress dialog and sets state 2; false opens the
 * callback dialog for the captured number.
 */
package unique.packagename.registration.number;

final class SmsStateRunnable implements Runnable {
    private final RegistrationCallbacks callbacks;
    private final Boolean smsState;
    private final RegistrationNumber number;

    SmsStateRunnable(RegistrationCallbacks callbacks, Boolean smsState, RegistrationNumber number) {
        this.callbacks = callbacks;
        this.smsState = smsState;
        this.number = number;
    }

    @Override
    public final void run() {
        // smsState is unboxed here, so it must be non-null; the false branch does not close the
        // progress dialog itself.
        if (smsState) {
            callbacks.fragment.dismissProgressDialog();
            callbacks.fragment.stateMachine.setState(2);
        } else {
            callbacks.fragment.showCallbackDialog(number);
        }
    }
}
