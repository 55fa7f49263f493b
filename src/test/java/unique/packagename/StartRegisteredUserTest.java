/*
 * Checks that launching after Start.logIn has stored an account opens the tabs screen rather than
 * the welcome screen. The API server is stopped in finally, so a failed assertion does not leave
 * it running.
 */
package unique.packagename;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.tabs.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class StartRegisteredUserTest {

    @Test
    public void aRegisteredUserLandsOnTheTabs() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Start.logIn(api, "48601000001", "secret1");
            // Only the class of the launched activity is compared, so any tabs screen that opens
            // passes the check.
            assertEquals(TabsFragmentActivity.class, Start.launch().getClass());
        } finally {
            api.stop();
        }
    }
}
