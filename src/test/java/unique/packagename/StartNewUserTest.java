/*
 * Checks that launching the app with no logged-in account opens the welcome screen and that its
 * agree control is present. The API server is started first and stopped in finally, so a failed
 * assertion still shuts it down.
 */
package unique.packagename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.registration.WelcomeActivity;

@RunWith(RobolectricTestRunner.class)
public class StartNewUserTest {

    @Test
    public void aNewUserLandsOnTheWelcomeScreen() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // No Start.logIn call comes before the launch, so the app starts with no stored
            // account, as it would for a new user.
            Activity screen = Start.launch();
            assertEquals(WelcomeActivity.class, screen.getClass());
            assertNotNull(screen.findViewById(com.rcs.tamaapp.R.id.welcome_agree));
        } finally {
            api.stop();
        }
    }
}
