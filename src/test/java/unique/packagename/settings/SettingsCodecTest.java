package unique.packagename.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.push.LoggedIn;

/** Job: a setting changed on the settings screen (a codec switched off) is the one the SIP session then uses. */
@RunWith(RobolectricTestRunner.class)
public class SettingsCodecTest {

    @Test
    public void aCodecSwitchedOffReachesTheSipStack() throws Exception {
        ApiServer api = Start.startApi();
        try {
            LoggedIn.start(api);
            assertEquals(Integer.valueOf(1), ShadowPJSIPWrapper.codecPriority("G729"));

            SettingsActivity screen = SettingsScreen.open();
            SettingsScreen.click(screen, "settings_key_G729");
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(screen).clickMenuItem(android.R.id.home); // the action bar's "up" button

            Start.await(() -> Integer.valueOf(0).equals(ShadowPJSIPWrapper.codecPriority("G729")));
            assertEquals(Integer.valueOf(8), ShadowPJSIPWrapper.codecPriority("PCMU/8000"));
        } finally {
            api.stop();
        }
    }
}
