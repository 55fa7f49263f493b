/*
 * Plays three incoming calls in turn through the call screen: a voice call answered and then hung
 * up by the far side, a video call answered with video, and a call from a second account rejected
 * while ringing. ShadowPJSIPWrapper.callIn places each call and returns the id that later checks
 * use. Each screen is awaited to finish before the next call is placed, and each step takes the
 * newest incoming call screen.
 */
package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Test
    public void anIncomingCallIsAnsweredAVideoCallAnsweredWithVideoAndAnotherRejected() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // The address book holds Anna's number without the plus that her calls show.
            Start.installContacts().addContact("Anna Nowak", false, "48601000002");
            CallSession.start(api);
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            ApiServer.Account jan = api.addAccount("48601000003", "secret3");

            // The caller id carries a leading plus that the stored contact lacks, so the name
            // asserted below shows the lookup matches across that difference.
            int first = ShadowPJSIPWrapper.callIn(anna.login, "+48601000002", false);
            NewCallingActivity screen = CallSession.callScreen(CallSession.started(CallSession.INCOMING)).get();
            TextView status = screen.findViewById(R.id.active_call_time);
            Start.await(() -> "Incoming call".equals(status.getText().toString()));
            assertEquals("Anna Nowak", ((TextView) screen.findViewById(R.id.active_call_uri)).getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.active_main_accept_call).getVisibility());
            CallSession.tap(screen.findViewById(R.id.active_main_accept_call));
            // Answering is awaited on two signals: the wrapper's state for this call reaching 5,
            // the same value TransferTest waits for, and the status turning into an mm:ss timer.
            Start.await(() -> ShadowPJSIPWrapper.callState(first) == 5 && status.getText().toString().matches("\\d\\d:\\d\\d"));
            assertEquals(View.GONE, screen.findViewById(R.id.active_main_accept_call).getVisibility());
            // The far side ends the call, and the screen has to close with no tap from the test.
            ShadowPJSIPWrapper.remoteHangup(first);
            Start.await(screen::isFinishing);

            // a video call answered with video: the caller's video follows the answer and the video view shows
            int video = ShadowPJSIPWrapper.callIn(anna.login, "48601000002", true);
            NewCallingActivity videoScreen = CallSession.callScreen(CallSession.started(CallSession.INCOMING)).get();
            View acceptVideo = videoScreen.findViewById(R.id.active_main_accept_video);
            Start.await(() -> acceptVideo.getVisibility() == View.VISIBLE);
            CallSession.tap(acceptVideo);
            Start.await(() -> ShadowPJSIPWrapper.callState(video) == 5 && ShadowPJSIPWrapper.isVideoOn(video)
                    && videoScreen.findViewById(R.id.active_call_video_content).getVisibility() == View.VISIBLE);
            ShadowPJSIPWrapper.remoteHangup(video);
            Start.await(videoScreen::isFinishing);

            // Jan is not in the address book; this call is refused from the ringing screen with
            // the end button.
            int second = ShadowPJSIPWrapper.callIn(jan.login, "48601000003", false);
            NewCallingActivity screen2 = CallSession.callScreen(CallSession.started(CallSession.INCOMING)).get();
            TextView status2 = screen2.findViewById(R.id.active_call_time);
            Start.await(() -> "Incoming call".equals(status2.getText().toString()));
            CallSession.tap(screen2.findViewById(R.id.active_main_call_end));
            // endCodeOf gives -1 while no end code is recorded, so the wait holds until the
            // refusal lands; a refused call ends with 486, unlike the 200 of a hang-up.
            Start.await(() -> ShadowPJSIPWrapper.endCodeOf(second) != -1 && screen2.isFinishing());
            assertEquals(486, ShadowPJSIPWrapper.endCodeOf(second));
        } finally {
            api.stop();
        }
    }
}
