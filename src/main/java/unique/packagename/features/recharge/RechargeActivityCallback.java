/*
 * State listener that stores only its RechargeActivity; the package-visible constructor delegates
 * to the private one.
 */
package unique.packagename.features.recharge;

import unique.packagename.d.StateListener;

final class RechargeActivityCallback implements StateListener {
	
	final RechargeActivity activity;
	
	private RechargeActivityCallback(final RechargeActivity activity) {
		this.activity = activity;
	}
	
	RechargeActivityCallback(final RechargeActivity activity, final byte unused) {
		this(activity);
	}

}
