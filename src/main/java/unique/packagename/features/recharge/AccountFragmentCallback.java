/*
 * State listener holding only a reference to its AccountFragmentActivity; the package-visible
 * constructor delegates to the private one and stores just the activity.
 */
package unique.packagename.features.recharge;

import unique.packagename.d.StateListener;

final class AccountFragmentCallback implements StateListener {
	
	final AccountFragmentActivity activity;
	
	private AccountFragmentCallback(final AccountFragmentActivity activity) {
		this.activity = activity;
	}
	
	AccountFragmentCallback(final AccountFragmentActivity activity, final byte unused) {
		this(activity);
	}
	
}
