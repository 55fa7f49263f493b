/*
 * Follows one account balance from the API to the dial pad and the account screen. It then checks
 * that pausing and resuming the dial pad fetches the balance again. The balance is changed
 * directly on the server's account object. Both screens stay alive, so the account screen's label
 * is read again without reopening it.
 */
package unique.packagename.features;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.features.recharge.AccountFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class BalanceShownTest {

    @Test
    public void balanceShowsOnTheDialPadAndTheAccountScreenAndRefreshes() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account account = Start.logIn(api, "48601000001", "secret1");
            account.balance = 12.5;
            Activity tabs = Start.launch();
            tabs.findViewById(R.id.more_dialer_click_receiver).performClick();
            Activity dialPad = Start.next(tabs);
            TextView dialPadBalance = (TextView) dialPad.findViewById(R.id.dialpad_btn_balance);
            // Only the end of the label is matched, since it may carry text before the amount:
            // 12.5 shows as $12.50.
            Start.await(() -> dialPadBalance.getText().toString().endsWith("$12.50"));

            dialPadBalance.performClick();
            Activity accountScreen = Start.next(dialPad);
            assertEquals(AccountFragmentActivity.class, accountScreen.getClass());
            TextView accountBalance = (TextView) accountScreen.findViewById(R.id.recharge_balance);
            assertEquals("$12.50", accountBalance.getText().toString());

            // the balance changed meanwhile; the user comes back to the dial pad
            account.balance = 7.25;
            // The pause and resume pair is what leads the dial pad to show the 7.25 set above.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(dialPad);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(dialPad);
            Start.await(() -> dialPadBalance.getText().toString().endsWith("$7.25"));
            // The account screen, still open behind the dial pad, shows the new amount too, so
            // both labels follow the same refresh.
            assertEquals("$7.25", accountBalance.getText().toString());
        } finally {
            api.stop();
        }
    }
}
