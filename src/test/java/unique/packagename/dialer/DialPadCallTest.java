package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.Main;
import unique.packagename.settings.SettingsActivity;
import unique.packagename.settings.SettingsScreen;

@RunWith(RobolectricTestRunner.class)
public class DialPadCallTest {

    @Test
    public void aNumberTypedOnTheDialPadIsCalledAnsweredAndEnded() throws Exception {
        ApiServer api = Start.startApi();
        try {
            CallSession.start(api);
            ShadowPJSIPWrapper.addRemoteParty("int48221000004");
            ShadowPJSIPWrapper.setAutoAnswer(false, 0);

            Activity dialer = CallSession.openDialer();
            CallSession.type(dialer, "221000004");
            CallSession.settle(2500);
            assertEquals("22 100 00 04", ((TextView) dialer.findViewById(R.id.dialpad_number)).getText().toString().trim());
            // not an app user: the pad shows the rate of the number's country (48, Poland, in the API stand-in)
            assertEquals("$0.020 /min", ((TextView) dialer.findViewById(R.id.dialpad_checkrate)).getText().toString());
            CallSession.tap(dialer.findViewById(R.id.dialpad_btn_dialer_call));

            NewCallingActivity screen = CallSession.callScreen(CallSession.started(CallSession.OUTGOING)).get();
            TextView name = screen.findViewById(R.id.active_call_uri);
            TextView status = screen.findViewById(R.id.active_call_time);
            Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 1 && "Ringing…".equals(status.getText().toString()));
            int call = ShadowPJSIPWrapper.callIds().get(0);
            assertEquals("int48221000004", ShadowPJSIPWrapper.remoteUserOf(call));
            assertEquals("221000004", name.getText().toString());

            ShadowPJSIPWrapper.remoteAnswer(call);
            Start.await(() -> status.getText().toString().matches("\\d\\d:\\d\\d"));
            assertEquals(5, ShadowPJSIPWrapper.callState(call));
            assertTrue(screen.findViewById(R.id.active_call_toggle_hold).isEnabled());

            CallSession.tap(screen.findViewById(R.id.active_main_call_end));
            Start.await(() -> ShadowPJSIPWrapper.callIds().isEmpty() && screen.isFinishing());
            assertEquals(200, ShadowPJSIPWrapper.endCodeOf(call));

            // "Ask every time", chosen on the settings screen, which is then left (the SIP account is modified): a tel:
            // link's Voice calls the number's "int" form, a sip: link's Video calls its user with video; both are answered
            CallSession.tabs.findViewById(R.id.more_settings_click_receiver).performClick();
            SettingsActivity settings = (SettingsActivity) Start.next(CallSession.tabs);
            SettingsScreen.click(settings, "settings_key_default_call");
            AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
            modes.getListView().performItemClick(null, 0, 0); // "Ask every time"
            // the preference closes its dialog through a runnable posted on the dialog's window, which Robolectric
            // never attaches, so the dialog is closed here as the platform would
            modes.dismiss();
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(settings).clickMenuItem(android.R.id.home); // the action bar's "up" button
            ShadowPJSIPWrapper.addRemoteParty("int48600700800");
            int dialled = callThroughLink(dialer, "tel:+48 600 700 800", R.id.callmode_dialog_audio);
            assertEquals("int48600700800", ShadowPJSIPWrapper.remoteUserOf(dialled));
            assertFalse(ShadowPJSIPWrapper.isVideoOn(dialled));
            ShadowPJSIPWrapper.remoteHangup(dialled);
            Start.await(() -> ShadowPJSIPWrapper.callIds().isEmpty());

            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            int linked = callThroughLink(dialer, "sip:" + anna.login + "@sip.voip.example", R.id.callmode_dialog_video);
            assertEquals(anna.login, ShadowPJSIPWrapper.remoteUserOf(linked));
            assertTrue(ShadowPJSIPWrapper.isVideoOn(linked));
        } finally {
            api.stop();
        }
    }

    /** Opens the link with the app (through the package manager, as a browser would), picks the mode and has the call answered. */
    private static int callThroughLink(Activity from, String address, int mode) throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        ActivityInfo opener = from.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(Main.class.getName(), opener.name);
        Start.next(Robolectric.buildActivity(Main.class, link.setClassName(from, opener.name)).setup().get());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Choose how to call", ((TextView) ask.findViewById(R.id.dialog_title_custom)).getText().toString());
        ask.findViewById(mode).performClick();
        assertFalse(ask.isShowing());
        CallSession.callScreen(CallSession.started(CallSession.OUTGOING));
        Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 1);
        int call = ShadowPJSIPWrapper.callIds().get(0);
        ShadowPJSIPWrapper.remoteAnswer(call);
        Start.await(() -> ShadowPJSIPWrapper.callState(call) == 5);
        return call;
    }
}
