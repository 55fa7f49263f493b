package unique.packagename.dialer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rcs.tamaapp.R;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;

/** The README's start with a logged-in user whose SIP account is registered, and the steps the call tests share. */
public final class CallSession {
    static ApiServer.Account me;
    static Activity tabs;

    private CallSession() {
    }

    /** Logs 48601000001 in, launches the app, runs the SIP service it starts and waits until it is registered. */
    static ApiServer.Account start(ApiServer api) throws Exception {
        // Robolectric decodes no sound file; the app's tones (raw placeholders) get a one-second length, as a device would read
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        me = Start.logIn(api, "48601000001", "secret1");
        tabs = Start.launch();
        // the app sets its foreground state 3 s after its first screen, and starts SIP from there
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Start.runSipService();
        Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
        settle(500);
        return me;
    }

    /** Drawer "Dialer" on the main screen. */
    static Activity openDialer() {
        tabs.findViewById(R.id.more_dialer_click_receiver).performClick();
        return Start.next(tabs);
    }

    /** Types the digits with the dial pad's keys. */
    static void type(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            String name = c == '*' ? "ast" : c == '#' ? "hash" : String.valueOf(c);
            tap(screen.findViewById(screen.getResources().getIdentifier("dialpad_btn_" + name, "id",
                    screen.getPackageName())));
        }
    }

    /**
     * A finger's tap: down and up on the view (the dial pad's keys and the call screen's buttons act on press and
     * release, not on click).
     */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Lets the app's clock run for the given time in small steps, giving the app's and the stand-ins' threads time to answer. */
    static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ShadowPJSIPWrapper.awaitIdle();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the dial pad, types the number, waits for its look-up, presses call and shows the call screen the app starts. */
    static ActivityController<NewCallingActivity> dial(String digits) throws Exception {
        Activity dialer = openDialer();
        type(dialer, digits);
        // the pad looks the number up 2 s after the last key
        settle(2500);
        tap(dialer.findViewById(R.id.dialpad_btn_dialer_call));
        return callScreen(started(OUTGOING));
    }

    static final String OUTGOING = "com.rcs.tamaapp.ACTION_SIP_OUTGOING_CALL";
    static final String INCOMING = "com.rcs.tamaapp.ACTION_SIP_INCOMING_CALL";

    /** Waits for the activity intent with this action that the app starts. */
    static Intent started(String action) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        Start.await(() -> {
            for (Intent i; found[0] == null && (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Shows the call screen for the intent the app started. Android gives a shown window the input focus, on which
     * the screen asks for the calls; Robolectric's setup() does not, so the focus is given here.
     */
    static ActivityController<NewCallingActivity> callScreen(Intent intent) {
        return Robolectric.buildActivity(NewCallingActivity.class, intent).setup().windowFocusChanged(true);
    }
}
