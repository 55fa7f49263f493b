/*
 * Rates listener that posts each loaded RatesData to activity.handler in a RatesUpdateRunnable, so
 * it is applied on the handler's thread.
 */
package unique.packagename.features.recharge;

import unique.packagename.features.rates.RatesData;
import unique.packagename.features.rates.RatesListener;

final class RechargeRatesListener implements RatesListener {
	
	final RechargeActivity activity;
	
	RechargeRatesListener(final RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onRatesLoaded(final RatesData ratesInfo) {
		activity.handler.post(new RatesUpdateRunnable(this, ratesInfo));
	}
	
}
