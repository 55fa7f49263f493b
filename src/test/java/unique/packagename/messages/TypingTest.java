/*
 * Drives a chat with Bob under Robolectric. One message is sent first. Focus then moves onto and
 * off the message field, and typingSent counts the SIP shadow's log of outgoing messages until one
 * start and one stop typing notice have gone to Bob. In the other direction, two INFO notices are
 * fed into the shadow, and the test waits for the title-bar typing view to turn visible and then
 * gone. The API stub is stopped in finally, so a failed await does not leave it running.
 */
package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;

/**
 * Typing in a conversation tells the other party (an info/typing+xml notice with start, then stop), and the other
 * party's typing notices show and hide the typing indicator in the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

    /**
     * Body of an incoming typing notice, where %s becomes the state; for example, "start" gives
     * <typing_state>start</typing_state>.
     */
    private static final String TYPING = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><typing_state>%s</typing_state></info>";

    @Test
    public void typingIsSentAndShown() throws Exception {
        Start.installContacts().addContact("Bob", false, "+48601000002");
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            ApiServer.Account bob = api.addAccount("48601000002", "secret2");
            Activity chat = ChatSteps.openChat(me, "48601000002");
            ChatSteps.awaitAppUser("+48601000002");
            EditText recipient = (EditText) chat.findViewById(R.id.edt_recipient_number);
            EditText message = (EditText) chat.findViewById(R.id.edt_message_content);
            message.setText("Hello Bob");
            chat.findViewById(R.id.btn_message_send).performClick();
            Start.await(() -> typingSent(bob.login, null) == 1);

            // Focusing the recipient first means the next call moves focus onto the message field,
            // so that field gets a fresh focus change.
            recipient.requestFocus();
            message.requestFocus();
            Start.await(() -> typingSent(bob.login, "start") == 1);
            message.clearFocus();
            Start.await(() -> typingSent(bob.login, "stop") == 1);

            View typing = chat.findViewById(R.id.activity_title_typing_container);
            assertEquals(View.GONE, typing.getVisibility());
            ShadowPJSIPWrapper.sendInfo(bob.login, "48601000002", "info/typing+xml", String.format(TYPING, "start"));
            Start.await(() -> typing.getVisibility() == View.VISIBLE);
            ShadowPJSIPWrapper.sendInfo(bob.login, "48601000002", "info/typing+xml", String.format(TYPING, "stop"));
            Start.await(() -> typing.getVisibility() == View.GONE);
        } finally {
            api.stop();
        }
    }

    /** With a state: how many typing notices of that state went to user; without: how many MESSAGEs. */
    private static int typingSent(String user, String state) {
        int count = 0;
        for (ShadowPJSIPWrapper.SentMessage m : ShadowPJSIPWrapper.sentMessages()) {
            if (!user.equals(m.toUser)) {
                continue;
            }
            // A null state counts MESSAGE requests whatever their content. Otherwise the body must
            // hold the state between > and <, so "start" matches
            // <typing_state>start</typing_state> but not a text that merely contains the word.
            if (state == null ? "MESSAGE".equals(m.method)
                    : "info/typing+xml".equals(m.contentType) && m.body.contains(">" + state + "<")) {
                count++;
            }
        }
        return count;
    }
}
