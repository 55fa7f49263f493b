/*
 * Checks the forced update path with a minimum of 1.1 and a current version of 1.2 on the API
 * server. Launch must show a dialog with the required title that ends with the release notes and
 * is not cancelable. Its positive button must start a view intent for the app's store page, and
 * its negative button must finish the tabs screen.
 */
package unique.packagename.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RequiredUpdateTest {

    @Test
    public void anAppOlderThanTheMinimumMustUpdateOrExit() throws Exception {
        ApiServer api = Start.startApi();
        try {
            api.minVersion = "1.1";
            api.currentVersion = "1.2";
            api.releaseNotes = "Clearer calls";
            Start.logIn(api, "48601000001", "secret1");
            TabsFragmentActivity tabs = (TabsFragmentActivity) Start.launch();
            Start.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update required", Shadows.shadowOf(dialog).getTitle().toString());
            assertTrue(Shadows.shadowOf(dialog).getMessage().toString().endsWith("\nClearer calls"));
            // The dialog is not cancelable, so it can be left only through its buttons.
            assertFalse(Shadows.shadowOf(dialog).isCancelable());

            // Update opens this app's page in the store.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The store intent is started from the tabs activity, so it is read from that
            // activity's queue.
            Intent store = Shadows.shadowOf(tabs).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The id in the URL is com.rcs.tamaapp, the same package as the R class this test
            // imports.
            assertEquals("market://details?id=com.rcs.tamaapp", store.getDataString());

            // Exit stops the app.
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(tabs.isFinishing());
        } finally {
            api.stop();
        }
    }
}
