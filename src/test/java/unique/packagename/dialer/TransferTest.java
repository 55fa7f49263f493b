/*
 * Checks that a running call is put on hold and then transferred to the number the contacts picker
 * returns. The test places an answered call and opens the more menu and its transfer item. It then
 * reads the picker request the screen started and answers it as the picker would. The wrapper
 * records the transfer target and the call ends.
 */
package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalvatra.sip.SipUri;
import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.contacts.ContactsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void aCallIsHeldAndTransferredToTheNumberPicked() throws Exception {
        ApiServer api = Start.startApi();
        try {
            CallSession.start(api);
            ApiServer.Account jan = api.addAccount("48601000003", "secret3");
            // Adds int48221000004 to the parties the wrapper knows, the one the dialed 221000004
            // reaches, so the call is answered.
            ShadowPJSIPWrapper.addRemoteParty("int48221000004");
            ShadowPJSIPWrapper.setAutoAnswer(true, 200);
            NewCallingActivity screen = CallSession.dial("221000004").get();
            // Waits for exactly one call, in the state 5 that IncomingCallTest also waits for once
            // a call is answered.
            Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 1
                    && ShadowPJSIPWrapper.callState(ShadowPJSIPWrapper.callIds().get(0)) == 5);
            int call = ShadowPJSIPWrapper.callIds().get(0);
            CallSession.settle(300);

            CallSession.tap(screen.findViewById(R.id.active_call_more));
            CallSession.tap(screen.findViewById(R.id.calling_more_transfer));
            // Choosing transfer holds the call before any number is picked.
            Start.await(() -> ShadowPJSIPWrapper.isHeld(call));
            ShadowActivity.IntentForResult picker = Shadows.shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(ContactsFragmentActivity.class.getName(), picker.intent.getComponent().getClassName());
            assertEquals("PICK_PHONE_NUMBER_FOR_TRANSFER", String.valueOf(picker.intent.getExtras().get("extra_pick_mode")));
            // Pins the request code and pick mode the screen sends; receiveResult below answers
            // this same request.
            assertEquals(99, picker.requestCode);

            // the contacts picker answers with the picked number's SIP address under "uri", as its number rows do
            Intent picked = new Intent().putExtra("uri", SipUri.obtain(jan.login, "sip.voip.example", "48601000003", ""));
            Shadows.shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, picked);
            // An end code other than -1 and a finishing screen together mark the transfer as done.
            Start.await(() -> ShadowPJSIPWrapper.endCodeOf(call) != -1 && screen.isFinishing());
            // The target is the login inside the returned SIP address, not the bare number.
            assertEquals(jan.login, ShadowPJSIPWrapper.transferTargetOf(call));
            assertTrue(ShadowPJSIPWrapper.callIds().isEmpty());
        } finally {
            api.stop();
        }
    }
}
