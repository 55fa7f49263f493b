/*
 * The shadow parks a call from Anna, and its id is sent in the incoming-call push; until the user
 * answers, the SIP shadow must hold no call. The incoming-call screen is built from the push's
 * intent with window focus set. The test waits for "Incoming call" and taps accept. It then waits
 * for a single SIP call in state 5 with a running timer, and checks that the call's remote user is
 * Anna and that the accept button is gone.
 */
package unique.packagename.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.dialer.CallSession;
import unique.packagename.dialer.NewCallingActivity;

/**
 * Job: the user answers the call an incoming-call push announced; the app fetches the parked call from the parking
 * extension by the push's call id, and is connected with the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PushParkedCallAnswerTest {

    @Test
    public void answeringAPushedCallTakesOverTheParkedCall() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account anna = LoggedIn.startWithPush(api);

            Intent ringing = LoggedIn.incomingCallPush(anna, ShadowPJSIPWrapper.park(anna.login));
            assertTrue("no call reached the SIP stack before the answer", ShadowPJSIPWrapper.callIds().isEmpty());
            NewCallingActivity screen = Robolectric.buildActivity(NewCallingActivity.class, ringing).setup()
                    .windowFocusChanged(true).get();
            TextView status = screen.findViewById(R.id.active_call_time);
            Start.await(() -> "Incoming call".equals(status.getText().toString()));
            CallSession.tap(screen.findViewById(R.id.active_main_accept_call));

            Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 1
                    && ShadowPJSIPWrapper.callState(ShadowPJSIPWrapper.callIds().get(0)) == 5
                    && status.getText().toString().matches("\\d\\d:\\d\\d"));
            assertEquals(anna.login, ShadowPJSIPWrapper.remoteUserOf(ShadowPJSIPWrapper.callIds().get(0)));
            assertEquals(View.GONE, screen.findViewById(R.id.active_main_accept_call).getVisibility());
        } finally {
            api.stop();
        }
    }
}
