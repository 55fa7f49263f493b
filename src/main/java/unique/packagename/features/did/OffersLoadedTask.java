/*
 * Runs on the handler after offers load. It passes the same map to showPeriods first and then to
 * showCountries.
 */
package unique.packagename.features.did;

import java.util.TreeMap;

final class OffersLoadedTask implements Runnable {

	final DidViewBridge listener;
	final TreeMap offers;
	
	OffersLoadedTask(DidViewBridge listener, TreeMap offers) {
		this.listener = listener;
		this.offers = offers;
	}

	@Override
	public final void run() {
		listener.activity.showPeriods(offers);
		listener.activity.showCountries(offers);
	}
}
