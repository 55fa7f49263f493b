package unique.packagename.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.push.GcmStandIn;

/** Job: a missed-call push shows its popup with the caller. */
@RunWith(RobolectricTestRunner.class)
public class PushMissedCallTest {

    @Test
    public void aMissedCallPushShowsThePopup() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = LoggedIn.start(api);
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            String id = GcmStandIn.serve();
            Start.await(() -> id.equals(me.pushId));
            LoggedIn.startedActivities();

            Map<String, String> push = new HashMap<>();
            push.put("key", "mc");
            push.put("ci", "missed-3");
            push.put("cl", anna.login);
            push.put("cdn", "Anna Nowak");
            assertTrue(GcmStandIn.push(me.pushId, push));
            LoggedIn.settle(500);

            Intent popup = null;
            for (Intent started : LoggedIn.startedActivities()) {
                if ("ACTION_PUSH_NOTIFICATION_INTENT".equals(started.getAction())) {
                    popup = started;
                }
            }
            assertNotNull("the push popup was started", popup);
            PushNotificationActivity screen = Robolectric.buildActivity(PushNotificationActivity.class, popup).setup().get();
            assertEquals("Anna Nowak", ((TextView) screen.findViewById(R.id.push_call_info_name)).getText().toString());
            assertTrue(screen.findViewById(R.id.push_call_info_call).isShown());
        } finally {
            api.stop();
        }
    }
}
