/*
 * Runnable that refreshes the rates visibility on its RechargeActivity when run.
 */
package unique.packagename.features.recharge;

final class RechargeRefreshRunnable implements Runnable {
	
	final RechargeActivity activity;
	
	RechargeRefreshRunnable(final RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.updateRatesVisibility();
	}

}
