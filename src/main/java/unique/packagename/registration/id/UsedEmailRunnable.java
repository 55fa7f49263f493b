/*
 * Only dismisses the fragment's progress dialog when run; it shows no message.
 */
package unique.packagename.registration.id;

final class UsedEmailRunnable implements Runnable {
	final LoginCallbackHandler owner;

	UsedEmailRunnable(LoginCallbackHandler lch) {
		this.owner = lch;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgressDialog();
	}
}
