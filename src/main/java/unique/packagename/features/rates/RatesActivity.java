/*
 * Shows call and SMS rates for a country chosen in a spinner. onCreate fills the spinner,
 * preselects the SIM's country, attaches empty RatesAdapters to both lists and gives a
 * RatesFetcher a RatesUiCallback. CountrySelectionListener then reads the country code from each
 * selection and starts a fetch. The callback posts the result through handler, and
 * RatesPostRunnable fills the adapters and calls updateVisibility. The package-private fields are
 * the state shared with these helpers.
 */
package unique.packagename.features.rates;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.VippieActionBarActivity;
import unique.packagename.features.recharge.RateSpinnerAdapter;
import unique.packagename.widget.LinearListView;

public class RatesActivity extends VippieActionBarActivity {

    @Override
    public final String getScreenTitle() {
        return getString(R.string.account_rates);
    }

    private TextView callRatesLabel;
    private TextView smsRatesLabel;
    private Spinner countrySpinner;
    private LinearListView callRatesList;
    private LinearListView smsRatesList;

    RatesFetcher fetcher;
    RateSpinnerAdapter countryAdapter;
    RatesAdapter callRatesAdapter;
    RatesAdapter smsRatesAdapter;
    private ProgressBar countryProgress;
    private Context context;

    /**
     * new Handler() binds to the looper of the thread that builds the activity, which is the main
     * thread. This is why RatesUiCallback posts UI updates here.
     */
    Handler handler = new Handler();
    int selectedIndex = 0;
    /**
     * Set by CountrySelectionListener from the text between "(+" and ")" in the selected spinner
     * item.
     */
    String selectedCountryCode = "";

    /**
     * RatesPostRunnable sets this to false once fetched results are applied.
     */
    boolean loading = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rates_activity);
        context = this;

        callRatesLabel = (TextView) findViewById(R.id.rates_call_rates);
        smsRatesLabel = (TextView) findViewById(R.id.rates_sms_rates);
        countrySpinner = (Spinner) findViewById(R.id.rates_country_spiner);
        callRatesList = (LinearListView) findViewById(R.id.rates_cr);
        smsRatesList = (LinearListView) findViewById(R.id.rates_sr);

        countryAdapter = new RateSpinnerAdapter(this);
        countrySpinner.setOnItemSelectedListener(new CountrySelectionListener(this));
        countrySpinner.setAdapter(countryAdapter);

        TelephonyManager tMgr = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The value is empty when no country is known, and the loop below is skipped in that case.
        String countryIso = tMgr.getSimCountryIso();
        int select = 0;

        // preselect the country of the SIM card
        if (!countryIso.equals("")) {
            for (int i = 0; i < countryAdapter.getCount(); i++) {
                String c = countryAdapter.getItem(i).toString();
                // Items are matched by an upper-cased bracketed code. For example, "de" looks for
                // "[DE]" in each item's text. The first match wins, and the index stays 0 if
                // nothing matches.
                if (c.contains("[" + countryIso.toUpperCase() + "]")) {
                    select = i;
                    break;
                }
            }
        }
        // The fetcher does not exist yet at this point. CountrySelectionListener starts a fetch
        // only when activity.fetcher is non-null.
        countrySpinner.setSelection(select, true);

        countryProgress = (ProgressBar) findViewById(R.id.rates_country_progress);

        this.callRatesAdapter = new RatesAdapter(this);
        this.callRatesList.setAdapter(this.callRatesAdapter);

        this.smsRatesAdapter = new RatesAdapter(this);
        this.smsRatesList.setAdapter(this.smsRatesAdapter);

        // Both adapters have null items here, so getCount returns 0 and both labels start hidden.
        updateVisibility();

        final RatesUiCallback uicb = new RatesUiCallback(this);
        fetcher = new RatesFetcher(this);
        // set the callback on the fetcher
        fetcher.listener = uicb;
    }

    /**
     * A section label is shown only when its adapter has at least one row. This runs again after
     * each result is applied.
     */
    final void updateVisibility() {
        if (this.callRatesAdapter.isEmpty()) {
            callRatesLabel.setVisibility(View.GONE);
        } else {
            callRatesLabel.setVisibility(View.VISIBLE);
        }
        if (this.smsRatesAdapter.isEmpty()) {
            smsRatesLabel.setVisibility(View.GONE);
        } else {
            smsRatesLabel.setVisibility(View.VISIBLE);
        }
    }
}
