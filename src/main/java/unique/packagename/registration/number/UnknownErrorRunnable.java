/*
 * Used for missing credentials; it only closes the progress dialog and shows the user nothing
 * else.
 */
package unique.packagename.registration.number;

final class UnknownErrorRunnable implements Runnable {

    private final RegistrationCallbacks callbacks;

    UnknownErrorRunnable(RegistrationCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
    }
}
