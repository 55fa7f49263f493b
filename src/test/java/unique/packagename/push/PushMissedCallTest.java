/*
 * Sends a missed-call push (key "mc") from Anna, then builds PushNotificationActivity from the
 * popup intent LoggedIn.popupFor returned, since Robolectric only records the start. The popup's
 * call-info name must read the push's cdn value, and its call button must be shown.
 */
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

/** Job: a missed-call push shows its popup with the caller. */
@RunWith(RobolectricTestRunner.class)
public class PushMissedCallTest {

    @Test
    public void aMissedCallPushShowsThePopup() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account anna = LoggedIn.startWithPush(api);

            Map<String, String> push = new HashMap<>();
            push.put("key", "mc");
            push.put("ci", "missed-3");
            push.put("cl", anna.login);
            push.put("cdn", "Anna Nowak");
            Intent popup = LoggedIn.popupFor(push);
            assertNotNull("the push popup was started", popup);
            PushNotificationActivity screen = Robolectric.buildActivity(PushNotificationActivity.class, popup).setup().get();
            assertEquals("Anna Nowak", ((TextView) screen.findViewById(R.id.push_call_info_name)).getText().toString());
            // isShown also needs every ancestor to be visible, so a call button inside a hidden
            // section fails this check.
            assertTrue(screen.findViewById(R.id.push_call_info_call).isShown());
        } finally {
            api.stop();
        }
    }
}
