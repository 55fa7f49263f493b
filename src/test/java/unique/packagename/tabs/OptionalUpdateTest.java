/*
 * Checks the optional update offer with a minimum version of 0.9 and a current version of 1.2 set
 * on the API server. The dialog must carry the optional title, end with the release notes and be
 * cancelable. Its negative button must close it without starting any activity or finishing the
 * tabs screen.
 */
package unique.packagename.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class OptionalUpdateTest {

    @Test
    public void anAppOlderThanTheCurrentVersionMayUpdate() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // The version fields are set before launch, so the first check the app makes already
            // sees them.
            api.minVersion = "0.9";
            api.currentVersion = "1.2";
            api.releaseNotes = "Group chats";
            Start.logIn(api, "48601000001", "secret1");
            TabsFragmentActivity tabs = (TabsFragmentActivity) Start.launch();
            // The dialog appears asynchronously, so the test polls for up to 60 s.
            Start.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update available", Shadows.shadowOf(dialog).getTitle().toString());
            // Only the end of the message is checked: a newline followed by the release notes.
            assertTrue(Shadows.shadowOf(dialog).getMessage().toString().endsWith("\nGroup chats"));
            assertTrue(Shadows.shadowOf(dialog).isCancelable());

            // Not now keeps this version: the dialog closes and the tabs stay.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
            // Null means the negative button started no activity, for example no store page.
            assertNull(Shadows.shadowOf(tabs).getNextStartedActivity());
            assertFalse(tabs.isFinishing());
        } finally {
            api.stop();
        }
    }
}
