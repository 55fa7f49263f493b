/*
 * Tests turning voicemail on when the account has no e-mail address. The server account starts
 * with voicemail off, so the checkbox must load unchecked. The test checks the box, leaves the
 * screen with the up button, and expects the server to save mode "0" with the e-mail "NULL".
 */
package unique.packagename.settings;

import static org.junit.Assert.assertEquals;

import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.push.LoggedIn;

/** Job: voicemail turned on for an account with no e-mail address saves no address (the server's "NULL"). */
@RunWith(RobolectricTestRunner.class)
public class VoicemailSettingsNoEmailTest {

    @Test
    public void voicemailWithoutAnEmailSavesNone() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = LoggedIn.start(api);
            // A mode of "-1" is loaded as voicemail off, which the next wait checks.
            me.vmMode = "-1";

            SettingsActivity screen = SettingsScreen.open();
            CheckBoxPreference enabled = (CheckBoxPreference) screen.findPreference("settings_key_voicemail_enable");
            // Waits for the load from the server, since the box must show the server's state
            // before it is toggled.
            Start.await(() -> !enabled.isChecked());

            SettingsScreen.click(screen, "settings_key_voicemail_enable");
            // Lets the click's queued work on the main thread run before the screen is left.
            ShadowLooper.idleMainLooper();
            // Leaving with the up button is what triggers saving to the server, so the check waits
            // for the screen to finish.
            Shadows.shadowOf(screen).clickMenuItem(android.R.id.home);

            Start.await(screen::isFinishing);
            // Voicemail turned on is saved as mode "0".
            Start.await(() -> "0".equals(me.vmMode));
            assertEquals("NULL", me.vmEmail);
        } finally {
            api.stop();
        }
    }
}
