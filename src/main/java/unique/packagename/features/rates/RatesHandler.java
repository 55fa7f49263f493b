/*
 * A Handler subclass that keeps a reference to its RatesFetcher. It adds no message handling and
 * is used only to run posted Runnables.
 */
package unique.packagename.features.rates;

import android.os.Handler;

final class RatesHandler extends Handler {
    final RatesFetcher owner;

    RatesHandler(RatesFetcher ratesFetcher) {
        this.owner = ratesFetcher;
    }
}
