/*
 * Sets both the minimum and current version on the API server to a three-part version. It launches
 * after a login and waits for an alert dialog, checking only its title.
 */
package unique.packagename.tabs;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Start;
import stubs.api.ApiServer;

/** Job: a minimum version with more parts than the app's own ("1.0.1" against "1.0") still asks for the update. */
@RunWith(RobolectricTestRunner.class)
public class RequiredUpdateLongerVersionTest {

    @Test
    public void aLongerMinimumVersionAsksForTheUpdate() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // Current is set equal to the minimum, so the app is below both by the same amount.
            api.minVersion = "1.0.1";
            api.currentVersion = "1.0.1";
            Start.logIn(api, "48601000001", "secret1");
            Start.launch();
            // The wait accepts any alert dialog; the title below tells the required dialog apart
            // from the optional one.
            Start.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Update required", Shadows.shadowOf(dialog).getTitle().toString());
        } finally {
            api.stop();
        }
    }
}
