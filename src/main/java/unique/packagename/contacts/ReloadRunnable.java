/*
 * Restarts contact loading, cancelling the running loader before a new one starts.
 */
package unique.packagename.contacts;

final class ReloadRunnable implements Runnable {
	final ContactsFragment fragment;

	ReloadRunnable(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.cancelLoader();
		fragment.startLoader();
	}
}
