/*
 * Connects RatesFetchThread to the UI. onRatesLoaded is called on the worker thread and reposts
 * the data as a RatesPostRunnable on the activity's main-thread handler.
 */
package unique.packagename.features.rates;

final class RatesUiCallback implements RatesListener {
    final RatesActivity activity;

    RatesUiCallback(RatesActivity ratesActivity) {
        activity = ratesActivity;
    }

    public final void onRatesLoaded(RatesData ratesData) {
        // send to UI thread over the handler
        activity.handler.post(new RatesPostRunnable(this, ratesData));
    }
}
