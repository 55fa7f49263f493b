package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;

@RunWith(RobolectricTestRunner.class)
public class FailedCallTest {

    @Test
    public void aCallToAnUnknownNumberShowsTheFailureAndCloses() throws Exception {
        ApiServer api = Start.startApi();
        try {
            CallSession.start(api);
            NewCallingActivity screen = CallSession.dial("229999999").get();
            TextView status = screen.findViewById(R.id.active_call_time);
            Start.await(() -> "Call failed".equals(status.getText().toString()));
            // the stand-in knows nobody at this number: the call is the session's first (id 0)
            assertEquals(404, ShadowPJSIPWrapper.endCodeOf(0));
            // the failed call stays on screen for 2 s, then the screen closes
            Start.await(screen::isFinishing);
        } finally {
            api.stop();
        }
    }
}
