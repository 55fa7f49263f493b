/*
 * Runs one rates request off the UI thread. It fetches JSON for a country code and parses the "cr"
 * and "sr" arrays into RateItems, with rates passed through CurrencyFormatter. It then hands the
 * RatesData to the fetcher's listener. A null response or a parse error posts a
 * ConnectionErrorToast through the fetcher's handler, and the listener is still called afterwards.
 */
package unique.packagename.features.rates;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

import unique.packagename.features.balance.CurrencyFormatter;

/**
 * Fetch the rates in a separate thread
 */
final class RatesFetchThread extends Thread {

    final RatesFetcher owner;
    final String countryCode;

    RatesFetchThread(RatesFetcher ratesFetcher, String selectedCountryCode) {
        this.owner = ratesFetcher;
        this.countryCode = selectedCountryCode;
    }

    public final void run() {
        final String resp = RatesFetcher.fetchRatesJson(this.countryCode);
        Log.debug();

        // This object reaches the listener on every path. After a failure it holds empty lists, or
        // the items parsed before a parse error occurred.
        RatesData result = new RatesData();

        if (resp != null) {
            try {
                final JSONObject jObject = new JSONObject(resp);

                // get call rates
                if (jObject.has("cr")) {
                    JSONArray callRates = jObject.getJSONArray("cr");
                    for (int i = 0; i < callRates.length(); i++) {
                        JSONObject jData = callRates.getJSONObject(i);
                        // Each entry needs both "d" and "r". getString throws JSONException if
                        // either is missing, and that ends all further parsing, including the SMS
                        // list.
                        String country = jData.getString("d");
                        String rate = jData.getString("r");
                        rate = CurrencyFormatter.withSymbol(rate);
                        RateItem cr = new RateItem(country, rate);
                        result.callRates.add(cr);
                    }
                }

                // get sms rates
                if (jObject.has("sr")) {
                    JSONArray smsRates = jObject.getJSONArray("sr");
                    for (int i = 0; i < smsRates.length(); i++) {
                        JSONObject jData = smsRates.getJSONObject(i);
                        String country = jData.getString("d");
                        String rate = jData.getString("r");
                        rate = CurrencyFormatter.withSymbol(rate);
                        RateItem sr = new RateItem(country, rate);
                        result.smsRates.add(sr);
                    }
                }
            } catch (final JSONException ex) {
                new StringBuilder("RatesActivity: error parsing json from response").append(ex);
                Log.error();
                // The toast must be shown on the handler's looper thread, so it is posted there
                // rather than shown from this worker thread.
                this.owner.uiHandler.post(new ConnectionErrorToast(this.owner));
            }
        } else {
            this.owner.uiHandler.post(new ConnectionErrorToast(this.owner));
        }

        // This runs on the worker thread, and the listener must already be set. RatesUiCallback
        // moves the work to the UI thread.
        this.owner.listener.onRatesLoaded(result);
    }
}
