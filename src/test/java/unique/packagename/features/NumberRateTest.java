/*
 * Types an international number on the dial pad and checks the per-minute rate shown for it. It
 * then picks another country and checks that the rate is looked up again. Digits are tapped
 * through DIGITS, and after each change the main looper is idled for two seconds so the delayed
 * lookup runs.
 */
package unique.packagename.features;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Spinner;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.dialer.CallSession;

@RunWith(RobolectricTestRunner.class)
public class NumberRateTest {

    /**
     * Button ids indexed by digit value, so DIGITS[digit - '0'] turns the character '4' into
     * dialpad_btn_4; only 0 to 9 can be typed this way.
     */
    private static final int[] DIGITS = {R.id.dialpad_btn_0, R.id.dialpad_btn_1, R.id.dialpad_btn_2, R.id.dialpad_btn_3,
            R.id.dialpad_btn_4, R.id.dialpad_btn_5, R.id.dialpad_btn_6, R.id.dialpad_btn_7, R.id.dialpad_btn_8, R.id.dialpad_btn_9};

    @Test
    public void theRateOfATypedNumberShowsOnTheDialPad() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();
            tabs.findViewById(R.id.more_dialer_click_receiver).performClick();
            Activity dialPad = Start.next(tabs);
            // The number starts with 00 typed as ordinary digits, followed by the country code 49.
            for (char digit : "004915123456".toCharArray()) {
                CallSession.tap(dialPad.findViewById(DIGITS[digit - '0']));
            }
            // the dial pad looks the number up once the user stops typing
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            TextView rate = (TextView) dialPad.findViewById(R.id.dialpad_checkrate);
            Start.await(() -> rate.getText().length() > 0);
            assertEquals("$0.100 /min", rate.getText().toString()); // Germany Mobile

            // choosing another country puts its code in front of the number, which is looked up again
            Spinner countries = (Spinner) dialPad.findViewById(R.id.country_spinner);
            // Every item containing (+48) gets selected in turn, so the last match is the one left
            // selected.
            for (int i = 0; i < countries.getCount(); i++) {
                if (countries.getItemAtPosition(i).toString().contains("(+48)")) {
                    countries.setSelection(i);
                }
            }
            // Idling again lets the second lookup run; the rate is awaited, not asserted, because
            // the label first still holds the old value.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Start.await(() -> rate.getText().toString().equals("$0.020 /min")); // Poland
        } finally {
            api.stop();
        }
    }
}
