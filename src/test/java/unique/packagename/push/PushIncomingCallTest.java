/*
 * Logs in with push registered and sends an incoming-call push from Anna under the call id
 * parked-17. It then checks the incoming-call intent the app started: its EXTRA_CALL_URI must
 * carry Anna's login as the user and her number as the display name.
 */
package unique.packagename.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jalvatra.util.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.Start;
import stubs.api.ApiServer;

/** Job: a push for an incoming call wakes the app's call handling and the call rings with the caller shown. */
@RunWith(RobolectricTestRunner.class)
public class PushIncomingCallTest {

    @Test
    public void anIncomingCallPushRingsWithTheCaller() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account anna = LoggedIn.startWithPush(api);

            Intent ringing = LoggedIn.incomingCallPush(anna, "parked-17");
            Uri caller = ringing.getParcelableExtra("EXTRA_CALL_URI");
            assertEquals(anna.login, caller.user);
            assertEquals("+48601000002", caller.displayName);
            boolean rings = false;
            // Any RINGING broadcast among all those the application sent is enough; |= keeps rings
            // true once one is found.
            for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                rings |= "com.jalvatra.audio.RINGING".equals(sent.getAction());
            }
            assertTrue("the ringing state was announced", rings);
        } finally {
            api.stop();
        }
    }
}
