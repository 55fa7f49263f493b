package unique.packagename.features.recharge;

import unique.packagename.features.rates.RatesData;

/**
 * Applies loaded rates to the owner's activity through RechargeActivity.showRates when run.
 */
final class RatesUpdateRunnable implements Runnable {
	
	final RechargeRatesListener owner;
	
	final RatesData ratesInfo;
	
	RatesUpdateRunnable(final RechargeRatesListener owner, final RatesData ratesInfo) {
		this.owner = owner;
		this.ratesInfo = ratesInfo;
	}

	@Override
	public final void run() {
		RechargeActivity.showRates(owner.activity, ratesInfo);
	}
}
