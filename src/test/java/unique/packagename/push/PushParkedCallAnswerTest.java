package unique.packagename.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.push.GcmStandIn;
import stubs.sip.ShadowPJSIPWrapper;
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

            Map<String, String> push = new HashMap<>();
            push.put("key", "ic");
            push.put("ci", ShadowPJSIPWrapper.park(anna.login));
            push.put("cl", anna.login);
            push.put("cdn", "48601000002");
            assertTrue(GcmStandIn.push(LoggedIn.me.pushId, push));
            Intent ringing = LoggedIn.ringing();
            assertTrue("no call reached the SIP stack before the answer", ShadowPJSIPWrapper.callIds().isEmpty());
            NewCallingActivity screen = Robolectric.buildActivity(NewCallingActivity.class, ringing).setup()
                    .windowFocusChanged(true).get();
            TextView status = screen.findViewById(R.id.active_call_time);
            Start.await(() -> "Incoming call".equals(status.getText().toString()));
            tap(screen.findViewById(R.id.active_main_accept_call));

            Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 1
                    && ShadowPJSIPWrapper.callState(ShadowPJSIPWrapper.callIds().get(0)) == 5
                    && status.getText().toString().matches("\\d\\d:\\d\\d"));
            assertEquals(anna.login, ShadowPJSIPWrapper.remoteUserOf(ShadowPJSIPWrapper.callIds().get(0)));
            assertEquals(View.GONE, screen.findViewById(R.id.active_main_accept_call).getVisibility());
        } finally {
            api.stop();
        }
    }

    /** A finger's tap: down and up on the view (the call screen's buttons act on press and release). */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }
}
