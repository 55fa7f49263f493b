/*
 * Closes the login fragment's progress dialog, then shows the existing account with the received
 * username and password; an empty string fills the third argument and the number passes through
 * unchanged.
 */
package unique.packagename.registration.id;

import unique.packagename.registration.number.RegistrationNumber;

final class LoginRetryRunnable implements Runnable {
    final LoginRegistrationNumberListener owner;
    final String userName;
    final String password;
    final RegistrationNumber number;

    LoginRetryRunnable(final LoginRegistrationNumberListener owner, final String userName, final String password, final RegistrationNumber number) {
        this.owner = owner;
        this.userName = userName;
        this.password = password;
        this.number = number;
    }

    public final void run() {
        this.owner.fragment.dismissProgressDialog();
        this.owner.fragment.showExistingAccount(this.userName, this.password, "", this.number);
    }
}
