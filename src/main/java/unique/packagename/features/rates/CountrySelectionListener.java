package unique.packagename.features.rates;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.util.Log;

/**
 * Listener for when a new country is selected
 */
final class CountrySelectionListener implements AdapterView.OnItemSelectedListener {

    final RatesActivity activity;

    CountrySelectionListener(RatesActivity ratesActivity) {
        activity = ratesActivity;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        Log.error();
        activity.selectedIndex = position;

        // extract country code from brackets
        String country = activity.countryAdapter.getItem(activity.selectedIndex).toString();

        // return everything between "(+" and the following ")"
        int s1 = country.indexOf("(+") + 2;
        activity.selectedCountryCode = country.substring(s1, country.indexOf(")", s1));

        // make a new request to the server but only once the fetcher exists
        if (activity.fetcher != null) {
            activity.fetcher.fetch(activity.selectedCountryCode);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Clears the selection state without starting a fetch.
        activity.selectedIndex = 0;
        activity.selectedCountryCode = "";
    }
}
