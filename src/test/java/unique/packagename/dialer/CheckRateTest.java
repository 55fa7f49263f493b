/*
 * Checks the rate screen in both ways it can be opened: with an EXTRA_PREFIX extra, where the
 * prefix field is hidden and the rate appears without a tap, and without it, where a typed prefix
 * is looked up when the check-rate button is pressed. rates joins the destination, rate and
 * duration fields with single spaces, so each wait compares one string. The empty-prefix and
 * short-prefix cases show the two different results of a lookup that finds nothing.
 */
package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Start;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CheckRateTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Example: "Germany Mobile", "0.100" and "0.080" give "Germany Mobile 0.100 0.080"; three
     * empty fields give "  ".
     */
    private static String rates(Activity screen) {
        return text(screen, R.id.checkrate_info_destination_value) + " " + text(screen, R.id.checkrate_info_rate_value)
                + " " + text(screen, R.id.checkrate_info_duration_value);
    }

    @Test
    public void aNumberGetsItsCallAndSmsRate() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Start.logIn(api, "48601000001", "secret1");
            // nothing in the program opens the screen (README, known gaps): opened with its extra, then without
            Intent withPrefix = new Intent(RuntimeEnvironment.getApplication(), CheckrateActivity.class)
                    .putExtra("EXTRA_PREFIX", "4915123456");
            Activity given = Robolectric.buildActivity(CheckrateActivity.class, withPrefix).setup().get();
            assertEquals("Check rate", text(given, R.id.checkrate_title));
            assertEquals(View.GONE, given.findViewById(R.id.checkrate_prefix).getVisibility());
            Start.await(() -> rates(given).equals("Germany Mobile 0.100 0.080"));

            Activity typed = Robolectric.buildActivity(CheckrateActivity.class).setup().get();
            EditText prefix = typed.findViewById(R.id.checkrate_prefix);
            prefix.setText("447700900123");
            typed.findViewById(R.id.checkrate_btn_checkrate).performClick();
            Start.await(() -> rates(typed).equals("United Kingdom Mobile 0.080 0.060"));
            // an empty prefix asks nothing: the last rate stays
            prefix.setText("");
            typed.findViewById(R.id.checkrate_btn_checkrate).performClick();
            // The sleep and an await that is true at once give any reply to the empty prefix time
            // to reach the screen before the old rate is checked.
            Thread.sleep(500);
            Start.await(() -> true);
            assertEquals("United Kingdom Mobile 0.080 0.060", rates(typed));
            // a prefix too short for any rate clears the fields
            prefix.setText("4");
            typed.findViewById(R.id.checkrate_btn_checkrate).performClick();
            Start.await(() -> rates(typed).equals("  "));
            typed.findViewById(R.id.checkrate_btn_cancel).performClick();
            // Cancel finishes the screen.
            assertEquals(true, typed.isFinishing());
        } finally {
            api.stop();
        }
    }
}
