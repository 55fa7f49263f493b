/*
 * Accessors for the shared geolocation helper, balance provider and rate service, which
 * FeatureRegistry supplies from a single lazily created instance.
 */
package unique.packagename.features;

import unique.packagename.features.balance.BalanceProvider;
import unique.packagename.features.geolocation.GeoUtils;
import unique.packagename.features.rate.RateService;

public interface FeatureProvider {
    public GeoUtils getGeolocation();
    public BalanceProvider getBalance();
    public RateService getHistory();
}
