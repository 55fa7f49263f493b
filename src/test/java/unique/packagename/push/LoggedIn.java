package unique.packagename.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.push.GcmStandIn;
import stubs.sip.ShadowPJSIPWrapper;

/** The README's start with a logged-in user, up to the SIP session being registered; shared by the background jobs' tests. */
public final class LoggedIn {
    public static ApiServer.Account me;
    public static Activity tabs;

    private LoggedIn() {
    }

    /** Logs in 48601000001, launches the app, runs the SIP service it starts and waits until it is registered. */
    public static ApiServer.Account start(ApiServer api) throws Exception {
        me = Start.logIn(api, "48601000001", "secret1");
        return startSession();
    }

    /** start(api), then Anna (48601000002) gets an account and the app registers its push id with the GCM stand-in. */
    public static ApiServer.Account startWithPush(ApiServer api) throws Exception {
        start(api);
        ApiServer.Account anna = api.addAccount("48601000002", "secret2");
        String id = GcmStandIn.serve();
        Start.await(() -> id.equals(me.pushId));
        startedActivities();
        return anna;
    }

    /** Sends this push to the app and returns the push popup it started, or null. */
    public static Intent popupFor(Map<String, String> push) throws Exception {
        if (!GcmStandIn.push(me.pushId, push)) {
            throw new AssertionError("the push was not delivered");
        }
        settle(500);
        Intent popup = null;
        for (Intent started : startedActivities()) {
            if ("ACTION_PUSH_NOTIFICATION_INTENT".equals(started.getAction())) {
                popup = started;
            }
        }
        return popup;
    }

    /**
     * Sends the push that announces the caller's call, parked under the call id, and returns the intent of the
     * incoming-call screen that the app starts.
     */
    public static Intent incomingCallPush(ApiServer.Account caller, String callId) throws InterruptedException {
        Map<String, String> push = new HashMap<>();
        push.put("key", "ic");
        push.put("ci", callId);
        push.put("cl", caller.login);
        push.put("cdn", caller.number);
        if (!GcmStandIn.push(me.pushId, push)) {
            throw new AssertionError("the push was not delivered");
        }
        return ringing();
    }

    /** Waits until the app starts its incoming-call screen and returns that intent. */
    public static Intent ringing() throws InterruptedException {
        Intent[] ringing = new Intent[1];
        Start.await(() -> {
            for (Intent started : startedActivities()) {
                if ("com.rcs.tamaapp.ACTION_SIP_INCOMING_CALL".equals(started.getAction())) {
                    ringing[0] = started;
                }
            }
            return ringing[0] != null;
        });
        return ringing[0];
    }

    /** Launches the app for the user logged in already (me) and waits until its SIP session is registered. */
    public static ApiServer.Account startSession() throws Exception {
        tabs = Start.launch();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Start.runSipService();
        Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
        settle(1000);
        return me;
    }

    /** Lets the app's clock run for the given time in small steps, giving the stand-ins' threads time to answer. */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ShadowPJSIPWrapper.awaitIdle();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The activities the app started (from any context) since the last call, oldest first. */
    public static List<Intent> startedActivities() {
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            started.add(i);
        }
        return started;
    }

    /** The texts of the notifications the app shows. */
    public static List<String> notificationTexts() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            CharSequence text = n.extras.getCharSequence(Notification.EXTRA_TEXT);
            texts.add(text == null ? "" : text.toString());
        }
        return texts;
    }
}
