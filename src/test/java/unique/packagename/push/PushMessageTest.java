/*
 * Sends a text-message push (key "tm") from Anna and takes the popup intent that LoggedIn.popupFor
 * found among the started activities. PushNotificationActivity is built from that intent by hand,
 * because Robolectric records started activities without creating them. The popup must show the
 * sender name and the text from the push. A reply typed and sent there must appear among the SIP
 * shadow's sent messages to Anna's login.
 */
package unique.packagename.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;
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
import stubs.sip.ShadowPJSIPWrapper;

/** Job: a message push opens its popup with the sender and the text; a reply typed there goes out as a SIP MESSAGE. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Test
    public void aMessagePushOpensItsPopupAndTheReplyIsSent() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account anna = LoggedIn.startWithPush(api);

            Map<String, String> push = new HashMap<>();
            push.put("key", "tm");
            push.put("cl", anna.login);
            push.put("cdn", "Anna Nowak");
            push.put("msg", "See you at noon");
            Intent popup = LoggedIn.popupFor(push);
            assertNotNull("the push popup was started", popup);
            PushNotificationActivity screen = Robolectric.buildActivity(PushNotificationActivity.class, popup).setup().get();
            assertEquals("Anna Nowak", ((TextView) screen.findViewById(R.id.push_message_name)).getText().toString());
            assertEquals("See you at noon", ((TextView) screen.findViewById(R.id.push_message_text)).getText().toString());

            ((EditText) screen.findViewById(R.id.push_message_input)).setText("On my way");
            screen.findViewById(R.id.push_message_send).performClick();
            // Polls until a message sent to Anna holds the reply text. The body is only searched,
            // so any markup around the text does not matter.
            Start.await(() -> {
                for (ShadowPJSIPWrapper.SentMessage m : ShadowPJSIPWrapper.sentMessages()) {
                    if (anna.login.equals(m.toUser) && m.body.contains("On my way")) {
                        return true;
                    }
                }
                return false;
            });
        } finally {
            api.stop();
        }
    }
}
