/*
 * Checks the web top-up page and the bonus page, both opened from the account screen. The top-up
 * screen loads HTML with the API's /VUP/topup address as its base, showing the login and balance.
 * A navigation to that address with #exit closes the screen, and after it is destroyed the account
 * screen's balance is awaited at the new amount. The bonus row opens a second web screen whose
 * loaded HTML lists the bonuses set on the account.
 */
package unique.packagename.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.features.recharge.TopUpPopUp;

@RunWith(RobolectricTestRunner.class)
public class TopUpPageTest {

    @Test
    public void theTopUpPageGetsTheLoginAndClosingItRefreshesTheBalanceAndTheBonusPageListsTheBonuses() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account account = Start.logIn(api, "48601000001", "secret1");
            account.balance = 2.5;
            Activity accountScreen = AccountScreen.open();
            Activity topUp = AccountScreen.tap(accountScreen, R.id.row_web_payments);
            assertEquals(TopUpPopUp.class, topUp.getClass());

            WebView page = (WebView) topUp.findViewById(R.id.web_view_screen);
            ShadowWebView.LoadDataWithBaseURL shown = ((ShadowWebView) shadowOf(page)).getLastLoadDataWithBaseURL();
            assertEquals(api.baseUrl() + "/VUP/topup", shown.baseUrl);
            // The balance 2.5 appears as 2.50 USD after the login; the page data is the failure
            // message, so a mismatch prints the page.
            assertTrue(shown.data, shown.data.contains("Account " + account.login + ", balance 2.50 USD"));

            // the user pays on the page, which then leads to its "#exit" address: the screen closes and the balance is fetched again
            account.balance = 12.5;
            // Calls the web view client directly with the exit address, as a link on the page
            // would; the screen is already finishing, with no wait.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, api.baseUrl() + "/VUP/topup#exit");
            assertTrue(topUp.isFinishing());
            // Destroying the finished screen by hand completes its lifecycle before the balance is
            // awaited.
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(topUp);
            TextView balance = (TextView) accountScreen.findViewById(R.id.recharge_balance);
            Start.await(() -> "$12.50".equals(balance.getText().toString()));

            // "Get more minutes" posts to the operator's bonus page, which lists the account's bonuses
            account.bonuses.put("Invite a friend", 10.0);
            Activity bonus = AccountScreen.tap(accountScreen, R.id.row_get_more);
            WebView bonusPage = (WebView) bonus.findViewById(R.id.web_view_screen);
            String data = ((ShadowWebView) shadowOf(bonusPage)).getLastLoadDataWithBaseURL().data;
            // The page data is again the failure message, so the page text is shown if the line is
            // missing.
            assertTrue(data, data.contains("Invite a friend: 10 minutes"));
        } finally {
            api.stop();
        }
    }
}
