package unique.packagename.features.rates;

/**
 * Invoked on the fetch thread, so implementations must move any view work to the UI thread
 * themselves.
 */
public interface RatesListener {
    /**
     * Called when the rates have been fetched
     *
     * @param ratesData The rates that have been fetched
     */
    void onRatesLoaded(final RatesData ratesData);
}
