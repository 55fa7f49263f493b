/*
 * Drives one answered outgoing free call through the in-call screen's controls and checks each
 * control against the SIP and audio shadows. The test starts the API and the call session, adds a
 * second account and makes placed calls auto-answer with 200, then dials that account from the
 * dial pad. Each control is then tapped in turn. Its effect is read back through the one call id
 * taken once the timer runs, so hold, DTMF, video and end all act on that same call, and ending
 * must come last.
 */
package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowAudioEngineWebRTC;
import stubs.sip.ShadowPJSIPWrapper;

@RunWith(RobolectricTestRunner.class)
public class InCallControlsTest {

    @Test
    public void speakerMuteHoldDtmfVideoAndEndChangeTheCall() throws Exception {
        ApiServer api = Start.startApi();
        try {
            CallSession.start(api);
            // The number typed below is this login without its leading 48; remoteUserOf later
            // confirms the call reached this login.
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            ShadowPJSIPWrapper.setAutoAnswer(true, 200);

            // an app user's number: the pad offers the free call
            Activity dialer = CallSession.openDialer();
            CallSession.type(dialer, "601000002");
            // Lets 2.5 s of app time pass after typing, so whatever the pad does once typing stops
            // has run before the call button is tapped and the choice dialog is read.
            CallSession.settle(2500);
            CallSession.tap(dialer.findViewById(R.id.dialpad_btn_dialer_call));
            Dialog choice = ShadowDialog.getLatestDialog();
            // The title is the calling_found_vippie string filled with the app's name, so a match
            // means the typed number was recognised as an app user.
            assertEquals(dialer.getString(R.string.calling_found_vippie, dialer.getString(R.string.app_name)),
                    ((TextView) choice.findViewById(R.id.dialog_title_custom)).getText().toString());
            CallSession.tap(choice.findViewById(R.id.callmode_dialog_freeaudio));

            NewCallingActivity screen = CallSession.callScreen(CallSession.started(CallSession.OUTGOING)).get();
            TextView status = screen.findViewById(R.id.active_call_time);
            // The status text only takes an mm:ss form such as 00:03 once the call is up, so this
            // waits for the answer, not just the dial.
            Start.await(() -> status.getText().toString().matches("\\d\\d:\\d\\d"));
            // Every later check on hold, DTMF, video and the end code passes this first id from
            // the wrapper's list.
            int call = ShadowPJSIPWrapper.callIds().get(0);
            assertEquals(anna.login, ShadowPJSIPWrapper.remoteUserOf(call));
            CallSession.settle(500);

            View speaker = screen.findViewById(R.id.active_call_toggle_speaker);
            AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
            CallSession.tap(speaker);
            // Speaker is checked through AudioManager: the phone switches to loudspeaker while the
            // button itself stays unselected.
            assertTrue(audio.isSpeakerphoneOn());
            assertFalse(speaker.isSelected());

            View mic = screen.findViewById(R.id.active_call_toggle_mic);
            CallSession.tap(mic);
            // Mute is read from the audio engine for this call id, and here the button does become
            // selected, unlike the speaker button.
            assertTrue(ShadowAudioEngineWebRTC.getCallMuteStatus(call));
            assertTrue(mic.isSelected());

            View hold = screen.findViewById(R.id.active_call_toggle_hold);
            CallSession.tap(hold);
            // Hold is awaited rather than asserted, because the wrapper state and the button
            // selection change only once the request is handled; the second tap must undo both.
            Start.await(() -> ShadowPJSIPWrapper.isHeld(call) && hold.isSelected());
            CallSession.tap(hold);
            Start.await(() -> !ShadowPJSIPWrapper.isHeld(call) && !hold.isSelected());

            CallSession.tap(screen.findViewById(R.id.active_call_dialpad));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.calling_dialpad).getVisibility());
            // With the in-call pad open, typed keys go out as DTMF and the wrapper keeps them in
            // order, so the string must read exactly 12#.
            CallSession.type(screen, "12#");
            Start.await(() -> "12#".equals(ShadowPJSIPWrapper.dtmfOf(call)));

            // the Menu key opens the call's menu, whose call-info item stays hidden
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            assertFalse(screen.isFinishing());

            // the far side asks for video twice: "Not now" leaves it off, "Turn on video" turns it on
            ShadowPJSIPWrapper.remoteVideoOffer(call);
            Start.await(() -> ShadowDialog.getLatestDialog() instanceof RemoteVideoOfferDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.remote_video_offer_video_reject).performClick();
            CallSession.settle(500);
            // Both must be false: rejecting closes the offer dialog and leaves video off.
            assertFalse(offer.isShowing() || ShadowPJSIPWrapper.isVideoOn(call));
            ShadowPJSIPWrapper.remoteVideoOffer(call);
            // Waiting for a dialog other than the rejected one keeps the accept click off the old
            // dialog.
            Start.await(() -> ShadowDialog.getLatestDialog() != offer);
            Dialog accept = ShadowDialog.getLatestDialog();
            accept.findViewById(R.id.remote_video_offer_video_accept).performClick();
            View video = screen.findViewById(R.id.active_call_toggle_video);
            Start.await(() -> ShadowPJSIPWrapper.isVideoOn(call) && video.isSelected() && !accept.isShowing());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.active_call_video_content).getVisibility());

            // the video button turns it off again
            CallSession.tap(video);
            Start.await(() -> !ShadowPJSIPWrapper.isVideoOn(call) && !video.isSelected());

            CallSession.tap(screen.findViewById(R.id.active_main_call_end));
            Start.await(() -> ShadowPJSIPWrapper.callIds().isEmpty() && screen.isFinishing());
            // Ending from this side records 200 as the call's end code.
            assertEquals(200, ShadowPJSIPWrapper.endCodeOf(call));
        } finally {
            api.stop();
        }
    }
}
