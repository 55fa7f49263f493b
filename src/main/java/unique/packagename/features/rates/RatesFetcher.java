/*
 * Starts rates requests. fetch launches a new RatesFetchThread on each call, and that thread uses
 * the static fetchRatesJson for the HTTP POST and reports to listener. uiHandler lets the worker
 * thread post work to the thread that created the fetcher. listener must be assigned before fetch
 * is called.
 */
package unique.packagename.features.rates;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import unique.packagename.VippieApplication;
import unique.packagename.c.FastPostHttp;

import com.jalvatra.util.Log;

/**
 * Class for fetching rates data
 */
public final class RatesFetcher {
    public RatesListener listener;
    Context context;
    private boolean requestInProgress = false;
    /**
     * Created when the fetcher is constructed, so it binds to that thread's looper, which is the
     * activity's UI thread in RatesActivity.
     */
    RatesHandler uiHandler = new RatesHandler(this);

    public RatesFetcher(Context c) {
        this.context = c;
    }

    /**
     * Each call starts its own thread. Results from overlapping calls reach the listener in the
     * order the threads finish.
     */
    public final void fetch(final String selectedCountryCode) {
        final RatesFetchThread rft = new RatesFetchThread(this, selectedCountryCode);
        rft.start();
    }

    /**
     * Fetches the json rate data from the server
     *
     * @param cc String country code
     * @return String
     */
    static String fetchRatesJson(final String cc) {
        String jsonData = null;
        List parameters = new ArrayList(1);
        VippieApplication.getSettings();
        // The form carries the country code together with the login and password stored in the app
        // settings.
        parameters.add(new BasicNameValuePair("cc", cc));
        parameters.add(new BasicNameValuePair("l", VippieApplication.getSettings().getLogin()));
        parameters.add(new BasicNameValuePair("p", VippieApplication.getSettings().getPassword()));
        final FastPostHttp post = new FastPostHttp();
        try {
            jsonData = post.post(parameters, VippieApplication.getCache().getUrl("/rates.ashx"));

        } catch (final Exception ex) {
            // Any failure is logged and returns null, and RatesFetchThread treats null as a
            // connection error.
            Log.warn("Error getting rates info ", ex);
        }
        return jsonData;
    }
}
