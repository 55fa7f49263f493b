/*
 * Tests the no-code path of number sign-up. It requests an SMS code for a Polish number and lets
 * the countdown run out twice, pressing the callback button each time. The first press starts a
 * call, and the second offers an e-mail dialog instead. It checks that the stub API server records
 * exactly one no-code request holding the full number and the typed address, and that the dialog
 * closes.
 */
package unique.packagename.registration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;

/** J5: neither the SMS nor the call brought a code; asking for the call again offers to leave an e-mail (/nc.ashx). */
@RunWith(RobolectricTestRunner.class)
public class NoCodeEmailTest {

    @Test
    public void aUserWithoutCodeLeavesAnEmail() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Activity screen = Steps.open(true);
            Steps.requestCode(screen, "601234569");
            // Two rounds. The first press of the callback button starts a call, and the second one
            // leads to the e-mail dialog that is read after the loop.
            for (int call = 0; call < 2; call++) {
                Start.await(() -> {
                    // Each poll advances the main looper by 61 s, which is more than the 60 s
                    // countdown, so the callback button can appear without waiting in real time.
                    ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
                    return Steps.visible(screen, R.id.registration_start_callback);
                });
                screen.findViewById(R.id.registration_start_callback).performClick();
                Steps.confirm();
                // Only the first round shows the callback toast, because the second round opens
                // the e-mail dialog instead of a call.
                if (call == 0) {
                    Start.await(() -> screen.getString(R.string.registration_callback_started).equals(ShadowToast.getTextOfLatestToast()));
                }
            }
            // the call was made already: the e-mail dialog instead of a second call
            EditText email = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_nocode_email);
            email.setText("anna@example.com");
            Steps.confirm();
            Start.await(() -> screen.getString(R.string.registration_we_will_get).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(1, api.noCodeRequests.size());
            // The request carries the national number with Poland's 48 prefixed, since the SIM is
            // set to Poland, followed by the e-mail typed into the dialog.
            assertArrayEquals(new String[] {"48601234569", "anna@example.com"}, api.noCodeRequests.get(0));
            // Sending the address is expected to close the dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            api.stop();
        }
    }
}
