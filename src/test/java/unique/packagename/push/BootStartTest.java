/*
 * Sends the boot broadcast twice, before and after a login, and fires the alarm the app schedules
 * each time. With no user, the application's started services must include no SipService
 * component. After Start.logIn, the second boot plus Start.runSipService must lead the SIP shadow
 * to register the user's login.
 */
package unique.packagename.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.service.SipService;

/** Job: after the phone boots, SIP starts by itself for a logged-in user and not for a new one. */
@RunWith(RobolectricTestRunner.class)
public class BootStartTest {

    @Test
    public void bootStartsSipOnlyForALoggedInUser() throws Exception {
        ApiServer api = Start.startApi();
        try {
            boot();
            LoggedIn.settle(2000);
            // Intents without an explicit component are skipped, because getComponent() would be
            // null; only explicit starts of SipService fail the check.
            for (Intent started : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
                assertFalse("no SIP for a new user", started.getComponent() != null
                        && SipService.class.getName().equals(started.getComponent().getClassName()));
            }

            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            boot();
            // Robolectric only records started services, so the SIP service is run through
            // Start.runSipService before waiting for the registration.
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
        } finally {
            api.stop();
        }
    }

    /** The system's boot broadcast, then the alarm the app sets for three seconds later goes off. */
    private static void boot() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the looper lets the broadcast's work run, so the alarm exists before it is
        // peeked; if no alarm was set, assertNotNull fails.
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("the app set its start alarm", alarm);
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
    }
}
