/*
 * Builds DialerActivity directly after a login, sets the pad's number through its dialpad field
 * instead of typing it, and reads it back once the shortcut icon has been clicked.
 */
package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;

/** The dialer screen opens, and its clear icon empties the number on the pad. */
@RunWith(RobolectricTestRunner.class)
public class DialerScreenTest {

    @Test
    public void theDialerScreenOpensAndItsClearIconEmptiesTheNumber() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Start.logIn(api, "48601000001", "secret1");
            DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
            dialer.dialpad.setNumber("+48601000002");
            // A plain performClick works here, unlike the pad's keys, which CallSession.tap drives
            // with touch events.
            dialer.findViewById(R.id.shortcut_icon).performClick();
            assertEquals("", dialer.dialpad.getNumber());
        } finally {
            api.stop();
        }
    }
}
