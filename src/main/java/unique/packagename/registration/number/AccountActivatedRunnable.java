/*
 * Shows the result of a successful activation. It closes the progress dialog, then passes the
 * display name, honorific and number to the fragment's activated-account screen.
 */
package unique.packagename.registration.number;

final class AccountActivatedRunnable implements Runnable {
    private final RegistrationCallbacks callbacks;
    private final String displayName;
    private final String honorific;
    private final RegistrationNumber number;

    AccountActivatedRunnable(RegistrationCallbacks callbacks, String displayName, String honorific, 
            RegistrationNumber number) {
        this.callbacks = callbacks;
        this.displayName = displayName;
        this.honorific = honorific;
        this.number = number;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        // The third argument is always an empty string; only the name, honorific and number come
        // from the registration callback.
        callbacks.fragment.showActivatedAccount(displayName, honorific, "", number);
    }
}
