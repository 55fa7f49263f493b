/*
 * Logs in with SIP registered, then types a status into the drawer's status dialog and confirms
 * it. The drawer field must show the text immediately. The published presence note must hold it in
 * a text element after an empty alc element, with presence state 2. A My profile screen built
 * afterwards must show the same status.
 */
package unique.packagename.features.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.ui.BaseDialog;

/** Job: a status text typed in the drawer is kept, published with the presence and shown in the drawer and My profile. */
@RunWith(RobolectricTestRunner.class)
public class StatusTextTest {

    @Test
    public void statusSetInTheDrawerIsPublishedAndShown() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));

            EditText drawerStatus = (EditText) tabs.findViewById(R.id.contact_info_status);
            drawerStatus.performClick();
            BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.enter_status_et)).setText("At the beach");
            dialog.positiveButton.performClick();

            // Checked without waiting: confirming the dialog updates the drawer field directly.
            assertEquals("At the beach", drawerStatus.getText().toString());
            Start.await(() -> "<alc></alc><text>At the beach</text>".equals(ShadowPJSIPWrapper.presenceNote()));
            assertEquals(2, ShadowPJSIPWrapper.presenceState()); // online

            // The profile is built after the change, so it must read the kept status when it
            // opens.
            MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                    new Intent(tabs, MyProfileActivity.class)).setup().get();
            assertEquals("At the beach", ((EditText) profile.findViewById(R.id.profile_status)).getText().toString());
        } finally {
            api.stop();
        }
    }
}
