/*
 * Applies fetched RatesData on the UI thread. It replaces each adapter's items, notifies both
 * lists, updates label visibility and clears loading.
 */
package unique.packagename.features.rates;

final class RatesPostRunnable implements Runnable {
    final RatesData ratesData;
    final RatesUiCallback callback;

    RatesPostRunnable(RatesUiCallback ratesUiCallback, RatesData data) {
        callback = ratesUiCallback;
        ratesData = data;
    }

    @Override
    public final void run() {
        final RatesActivity activity = callback.activity;
        // The lists are assigned by reference, so the RatesData lists become the adapters' backing
        // state.
        activity.callRatesAdapter.items = ratesData.callRates;
        activity.callRatesAdapter.notifyDataSetChanged();

        activity.smsRatesAdapter.items = ratesData.smsRates;
        activity.smsRatesAdapter.notifyDataSetChanged();

        // This must follow both item swaps, because it checks isEmpty on the adapters.
        activity.updateVisibility();

        activity.loading = false;

    }
}
