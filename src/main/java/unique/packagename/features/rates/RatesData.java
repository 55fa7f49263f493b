/*
 * Carries the call-rate and SMS-rate RateItem lists from RatesFetchThread to RatesPostRunnable.
 * Both lists start empty and are never null.
 */
package unique.packagename.features.rates;

import java.util.ArrayList;

public final class RatesData {
    public ArrayList callRates;
    public ArrayList smsRates;

    public RatesData() {
        this.callRates = new ArrayList();
        this.smsRates = new ArrayList();
    }
}
