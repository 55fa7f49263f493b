/*
 * Tests that voicemail settings round-trip between the server and the settings screen. The
 * account's voicemail e-mail is set at the server, and the e-mail preference's summary must show
 * it, with the enable box checked. The test then changes the e-mail, unchecks the box and leaves
 * with the up button. The server must hold mode "-1" and the new address, and the local setting
 * must read voicemail as off.
 */
package unique.packagename.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.VippieApplication;
import unique.packagename.push.LoggedIn;

/** Job: the voicemail settings load from /vm.ashx into the settings screen, and changes made there are saved back. */
@RunWith(RobolectricTestRunner.class)
public class VoicemailSettingsTest {

    @Test
    public void voicemailSettingsLoadAndSave() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = LoggedIn.start(api);
            // Set before the screen opens, so the screen's load from the server picks it up.
            me.vmEmail = "anna@example.com";

            SettingsActivity screen = SettingsScreen.open();
            CheckBoxPreference enabled = (CheckBoxPreference) screen.findPreference("settings_key_voicemail_enable");
            EditTextPreference email = (EditTextPreference) screen.findPreference("settings_key_voicemail_email");
            // The summary shows the address only once the server's answer is loaded, so this is
            // the point to wait for.
            Start.await(() -> "anna@example.com".equals(String.valueOf(email.getSummary())));
            // The mode the account starts with loads as voicemail on.
            assertEquals(true, enabled.isChecked());

            // The new address is saved along with the toggle when the screen is left.
            email.setText("jan@example.com");
            // Unchecks the box, turning voicemail off.
            SettingsScreen.click(screen, "settings_key_voicemail_enable");
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(screen).clickMenuItem(android.R.id.home); // the action bar's "up" button

            Start.await(screen::isFinishing);
            // Voicemail off is saved as mode "-1", matching how "-1" loads as off.
            assertEquals("-1", me.vmMode);
            assertEquals("jan@example.com", me.vmEmail);
            // The local setting follows the saved choice as well as the server.
            assertFalse(VippieApplication.getSettings().isVoicemailEnabled());
        } finally {
            api.stop();
        }
    }
}
