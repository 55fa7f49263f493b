/*
 * Opens the rates screen from the account screen and checks the call and SMS rates listed for
 * Poland in euros. The currency is set on the account before launch. The balance label is awaited
 * in euros before rates open. The country is found in the spinner by its [PL] tag and selected,
 * and rows are then read from the call and SMS lists.
 */
package unique.packagename.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.features.rates.RatesActivity;
import unique.packagename.widget.LinearListView;

@RunWith(RobolectricTestRunner.class)
public class CountryRatesTest {

    @Test
    public void theRatesOfTheChosenCountryAreListed() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // rates are shown in the account's currency, as the balance gives it
            Start.logIn(api, "48601000001", "secret1").currency = "EUR";
            Activity account = AccountScreen.open();
            TextView balance = (TextView) account.findViewById(R.id.recharge_balance);
            // The rates screen opens only after this wait, once the balance has come back in
            // euros.
            Start.await(() -> "\u20ac0.00".equals(balance.getText().toString()));
            Activity rates = AccountScreen.tap(account, R.id.row_rates);
            assertEquals(RatesActivity.class, rates.getClass());

            Spinner countries = (Spinner) rates.findViewById(R.id.rates_country_spiner);
            // Stays -1 if no item contains [PL], which the assertion turns into a failure; if
            // several matched, the last would be kept.
            int poland = -1;
            for (int i = 0; i < countries.getCount(); i++) {
                if (countries.getItemAtPosition(i).toString().contains("[PL]")) {
                    poland = i;
                }
            }
            assertTrue(poland >= 0);
            countries.setSelection(poland);
            LinearListView callRates = (LinearListView) rates.findViewById(R.id.rates_cr);
            LinearListView smsRates = (LinearListView) rates.findViewById(R.id.rates_sr);
            // Two call rows are expected, the landline row first at €0.020 and then the mobile row
            // at €0.060, each shown to three decimals.
            Start.await(() -> callRates.getChildCount() == 2);
            assertEquals("Poland", row(callRates, 0, R.id.rate_row_country));
            assertEquals("\u20ac0.020", row(callRates, 0, R.id.rate_row_rate));
            assertEquals("Poland Mobile", row(callRates, 1, R.id.rate_row_country));
            assertEquals("\u20ac0.060", row(callRates, 1, R.id.rate_row_rate));
            // Only the SMS list's second row is checked, at €0.070.
            assertEquals("\u20ac0.070", row(smsRates, 1, R.id.rate_row_rate));
            assertEquals(View.VISIBLE, rates.findViewById(R.id.rates_call_rates).getVisibility());
        } finally {
            api.stop();
        }
    }

    /**
     * Reads one TextView's text inside the row at index; a missing row or a view of another type
     * makes this throw.
     */
    private static String row(LinearListView list, int index, int id) {
        return ((TextView) list.getChildAt(index).findViewById(id)).getText().toString();
    }
}
