/*
 * Runs when a login result names an existing account for the number. It closes the progress dialog
 * and opens the existing-account view with the received name, id and number.
 */
package unique.packagename.registration.number;

final class AccountAlreadyExistsRunnable implements Runnable {
    private final RegistrationCallbacks callbacks;
    private final String name;
    private final String id;
    private final RegistrationNumber number;

    AccountAlreadyExistsRunnable(RegistrationCallbacks callbacks, String name, String id,
            RegistrationNumber number) {
        this.callbacks = callbacks;
        this.name = name;
        this.id = id;
        this.number = number;
    }

    @Override
    public final void run() {
        callbacks.fragment.dismissProgressDialog();
        // As in AccountActivatedRunnable, the third argument is fixed to an empty string.
        callbacks.fragment.showExistingAccount(name, id, "", number);
    }
}
