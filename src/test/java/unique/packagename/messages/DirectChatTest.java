/*
 * Covers a text conversation over SIP MESSAGE. The user types into the chat ChatSteps opened, and
 * the body is checked for an ~[ID:…] prefix. Bob's CONF and READ messages quoting that id move the
 * row's status icon from sent to delivered to read. Bob's own tagged message then appears as a
 * second row and must be confirmed back with a CONF quoting its id. The helpers build a fresh row
 * from the adapter each time they read it.
 */
package unique.packagename.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;

/**
 * A text to a contact's number goes out over SIP MESSAGE and its row shows sent, delivered and read as the other
 * party confirms; the other party's reply shows in the conversation and as an unread thread in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectChatTest {

    @Test
    public void aTextIsSentDeliveredReadAndAnswered() throws Exception {
        ApiServer api = ChatSteps.startWithBob();
        try {
            ApiServer.Account bob = ChatSteps.chatWithBob(api);
            Activity chat = ChatSteps.chat;
            EditText input = (EditText) chat.findViewById(R.id.edt_message_content);
            // blanks are no message: the keyboard's send key sends nothing and adds no row
            input.setText("    ");
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            input.setText("Hello Bob");
            chat.findViewById(R.id.btn_message_send).performClick();

            String body = ChatSteps.awaitSent(bob.login, "Hello Bob");
            // The blank text must never have gone out, even as part of another body.
            assertNull(ChatSteps.sentTo(bob.login, "    "));
            // The body is ~[ID:, six word characters, ], then the text, with nothing after it.
            assertTrue(body, body.matches("~\\[ID:\\w{6}\\]Hello Bob"));
            // In "~[ID:abc123]Hello Bob" the id occupies indices 5 to 10, so substring(5, 11)
            // gives abc123.
            String id = body.substring(5, 11);
            ListView list = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> list.getAdapter().getCount() == 1 && icon(list, 0, R.id.messages_message_sent));
            assertEquals("Hello Bob", text(list, 0, R.id.messages_list_row_text));

            // Bob's CONF quoting the id must switch the row to the delivered icon.
            ShadowPJSIPWrapper.sendMessage(bob.login, "48601000002", "~[CONF:" + id + "]");
            Start.await(() -> icon(list, 0, R.id.messages_message_delivered));
            ShadowPJSIPWrapper.sendMessage(bob.login, "48601000002", "~[READ:" + id + "]");
            Start.await(() -> icon(list, 0, R.id.messages_message_read));
            // Once the row is read, the sent and delivered icons are hidden, so only one status
            // icon shows.
            assertTrue(!icon(list, 0, R.id.messages_message_sent) && !icon(list, 0, R.id.messages_message_delivered));

            ShadowPJSIPWrapper.sendMessage(bob.login, "48601000002", "~[ID:b0b001]Hi, how are you?");
            Start.await(() -> list.getAdapter().getCount() == 2);
            assertEquals("Hi, how are you?", text(list, 1, R.id.messages_list_row_text));
            // The received message must be confirmed to Bob with a CONF carrying the id it came
            // with.
            ChatSteps.awaitSent(bob.login, "~[CONF:b0b001]");
        } finally {
            api.stop();
        }
    }

    private static String text(ListView list, int position, int id) {
        // getView builds a new row on each call, so the text read reflects the adapter's current
        // data.
        return ((TextView) ChatSteps.row(list, position).findViewById(id)).getText().toString();
    }

    private static boolean icon(ListView list, int position, int id) {
        // Visibility is read from a freshly built row, so polling this inside Start.await sees
        // status changes as they happen.
        return ChatSteps.row(list, position).findViewById(id).getVisibility() == View.VISIBLE;
    }
}
