/*
 * Checks that two answered outgoing calls are joined into one conference. After CallSession.start
 * registers the user, two remote parties are declared and set to answer by themselves. The first
 * is dialled, the call screen is sent behind with Back, and the second is dialled from the pad and
 * delivered to the same call screen as a new intent. The conference is then chosen from the
 * screen's more menu, and the test checks the SIP layer's conference set, the shown title and that
 * neither call is still held.
 */
package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;

@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {

    @Test
    public void twoAnsweredCallsAreJoinedInAConference() throws Exception {
        ApiServer api = Start.startApi();
        try {
            CallSession.start(api);
            // Parties are named by the "int" form of the full number while the pad is given the
            // local digits, as in DialPadCallTest for 221000004.
            ShadowPJSIPWrapper.addRemoteParty("int48221000004");
            ShadowPJSIPWrapper.addRemoteParty("int48221000005");
            ShadowPJSIPWrapper.setAutoAnswer(true, 200);
            ActivityController<NewCallingActivity> controller = CallSession.dial("221000004");
            NewCallingActivity screen = controller.get();
            Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 1
                    && ShadowPJSIPWrapper.callState(ShadowPJSIPWrapper.callIds().get(0)) == 5);
            int first = ShadowPJSIPWrapper.callIds().get(0);

            // Back puts the call screen behind while calls last; the dial pad places a second call, which the
            // single-task call screen receives as a new intent
            screen.onBackPressed();
            Activity dialer = CallSession.openDialer();
            CallSession.type(dialer, "221000005");
            CallSession.settle(2500);
            CallSession.tap(dialer.findViewById(R.id.dialpad_btn_dialer_call));
            // The intent goes to the existing controller, not a new screen, so both calls belong
            // to one call-screen instance.
            controller.newIntent(CallSession.started(CallSession.OUTGOING));
            Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 2
                    && ShadowPJSIPWrapper.callState(ShadowPJSIPWrapper.callIds().get(1)) == 5);
            int second = ShadowPJSIPWrapper.callIds().get(1);
            // Placing the second call must put the first on hold; the short settle lets the screen
            // update before its menu is opened.
            Start.await(() -> ShadowPJSIPWrapper.isHeld(first));
            CallSession.settle(300);

            CallSession.tap(screen.findViewById(R.id.active_call_more));
            View conference = screen.findViewById(R.id.calling_more_conference);
            assertEquals(View.VISIBLE, conference.getVisibility());
            CallSession.tap(conference);
            // Compared as a set, so the order in which the calls joined does not matter.
            Start.await(() -> ShadowPJSIPWrapper.conferenceCalls().equals(new HashSet<>(Arrays.asList(first, second))));
            TextView name = screen.findViewById(R.id.active_call_uri);
            Start.await(() -> "Conference".equals(name.getText().toString()));
            assertTrue(!ShadowPJSIPWrapper.isHeld(first) && !ShadowPJSIPWrapper.isHeld(second));
        } finally {
            api.stop();
        }
    }
}
