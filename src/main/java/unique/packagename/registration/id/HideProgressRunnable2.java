package unique.packagename.registration.id;

/**
 * Same behaviour as HideProgressRunnable: only closes the progress dialog.
 */
final class HideProgressRunnable2 implements Runnable {
	final LoginCallbackHandler owner;

	HideProgressRunnable2(LoginCallbackHandler lch) {
		this.owner = lch;
	}

	@Override
	public void run() {
		owner.fragment.dismissProgressDialog();
	}
}
