/*
 * Tests account deactivation. With a logged-in account, it taps the deactivate preference and
 * confirms the alert. It then expects the stub server to drop the account, the SIP registration to
 * end, the settings screen to finish, and the local account to be disabled with an empty password.
 */
package unique.packagename.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;
import unique.packagename.push.LoggedIn;

/** Job: deactivating the account on the settings screen removes it at the server (/remove.ashx) and ends the session. */
@RunWith(RobolectricTestRunner.class)
public class DeactivateTest {

    @Test
    public void deactivateRemovesTheAccountAndEndsTheSession() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // Sets up a logged-in session for a server account before the settings screen opens.
            ApiServer.Account me = LoggedIn.start(api);
            SettingsActivity screen = SettingsScreen.open();

            SettingsScreen.click(screen, "settings_deactivate_acount");
            // The action runs only after the alert's positive button is pressed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The account record disappearing from the stub server shows that the remove request
            // reached it.
            Start.await(() -> api.account(me.login) == null);
            Start.await(() -> !ShadowPJSIPWrapper.isRegistered(me.login));
            Start.await(screen::isFinishing);
            assertFalse(VippieApplication.getSettings().isEnabled());
            // The stored password is cleared, not just the account disabled.
            assertEquals("", VippieApplication.getSettings().getPassword());
        } finally {
            api.stop();
        }
    }
}
