/*
 * Delivers a login result to the fragment. run dismisses the progress dialog first, then passes
 * the user id, password, country code and registration number fixed at construction to
 * showExistingAccount.
 */
package unique.packagename.registration.id;

import unique.packagename.registration.number.RegistrationNumber;

final class LoginRunnable implements Runnable {

	final LoginCallbackHandler owner;
	final String userId;
	final String password;
	final String countryCode;
	final RegistrationNumber registrationNumber;

	LoginRunnable(LoginCallbackHandler lch, String userId, String password,
			String countryCode, RegistrationNumber registrationNumber) {
		this.owner = lch;
		this.userId = userId;
		this.password = password;
		this.countryCode = countryCode;
		this.registrationNumber = registrationNumber;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgressDialog();
		owner.fragment.showExistingAccount(userId, password, countryCode,
				registrationNumber);
	}
}
