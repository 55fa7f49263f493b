package unique.packagename.features.recharge;

/**
 * Scrolls the recharge screen down to the rate lists once a country's rates are shown.
 */
final class RatesLoadedRunnable implements Runnable {

	final RechargeActivity activity;

	RatesLoadedRunnable(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		RechargeActivity.scrollDown(activity);
	}
}
