/*
 * Closes the progress dialog of the callback handler's fragment, and does nothing else.
 */
package unique.packagename.registration.id;

final class HideProgressRunnable implements Runnable {
	final LoginCallbackHandler owner;

	HideProgressRunnable(LoginCallbackHandler lch) {
		this.owner = lch;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgressDialog();
	}
}
