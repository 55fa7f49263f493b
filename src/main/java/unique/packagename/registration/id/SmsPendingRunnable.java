/*
 * Closes the login fragment's progress dialog when the number registration reports status 201.
 */
package unique.packagename.registration.id;

final class SmsPendingRunnable implements Runnable {
    final LoginRegistrationNumberListener owner;

    SmsPendingRunnable(final LoginRegistrationNumberListener owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.fragment.dismissProgressDialog();
    }
}
