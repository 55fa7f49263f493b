/*
 * Tests logout from settings. It logs in and waits for the push id to reach the server account. A
 * logout is then tried while the server's password differs, which must abort with a toast and
 * leave the SIP registration and account enabled. After the password is restored, a second logout
 * must clear the server's push id, end SIP registration, finish the screen and disable the account
 * locally, while the account stays at the server.
 */
package unique.packagename.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.push.GcmStandIn;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;
import unique.packagename.push.LoggedIn;

/** Job: logging out on the settings screen withdraws the push registration at the server and ends the session. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Test
    public void logoutWithdrawsPushAndEndsTheSession() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = LoggedIn.start(api);
            // The push id is served to the app, and the wait ensures the app has sent it to the
            // server before logout tries to withdraw it.
            String id = GcmStandIn.serve();
            Start.await(() -> id.equals(me.pushId));
            SettingsActivity screen = SettingsScreen.open();

            // the server refuses to withdraw the registration (the password was changed elsewhere): logout aborts
            String password = me.password;
            // The server's record now differs from the app's password, so the withdrawal request
            // is refused.
            me.password = "changed-elsewhere";
            SettingsScreen.click(screen, "settings_logout_acount");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // On refusal, logout stops with this toast and leaves the session as it was.
            Start.await(() -> "Logout aborted".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(ShadowPJSIPWrapper.isRegistered(me.login));
            assertTrue(VippieApplication.getSettings().isEnabled());

            // Restores the server's password so the second logout succeeds.
            me.password = password;
            SettingsScreen.click(screen, "settings_logout_acount");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // A null push id on the server's account shows that the registration was withdrawn.
            Start.await(() -> me.pushId == null);
            Start.await(() -> !ShadowPJSIPWrapper.isRegistered(me.login));
            Start.await(screen::isFinishing);
            assertFalse(VippieApplication.getSettings().isEnabled());
            // Logout only ends the session, unlike deactivation, so the server keeps the account.
            assertNotNull("the account stays at the server", api.account(me.login));
        } finally {
            api.stop();
        }
    }
}
