package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;

/**
 * A sent message's context menu: resend sends the same MESSAGE again, copy puts its text (tildes unescaped) on the
 * clipboard, delete removes it from the conversation.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

    private static final int RESEND = 1, DELETE = 2, COPY = 4;

    @Test
    public void aSentMessageIsResentCopiedAndDeleted() throws Exception {
        ApiServer api = ChatSteps.startWithBob();
        try {
            ApiServer.Account bob = ChatSteps.chatWithBob(api);
            Activity chat = ChatSteps.chat;
            ((EditText) chat.findViewById(R.id.edt_message_content)).setText("Price ~5 EUR");
            chat.findViewById(R.id.btn_message_send).performClick();
            ListView list = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> list.getAdapter().getCount() == 1 && sent(bob.login).size() == 1);
            String body = sent(bob.login).get(0);
            assertEquals("Price ~~5 EUR", body.substring(12));

            select(chat, list, RESEND);
            Start.await(() -> sent(bob.login).size() == 2);
            assertEquals(body, sent(bob.login).get(1));

            select(chat, list, COPY);
            ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("Price ~5 EUR", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            select(chat, list, DELETE);
            Start.await(() -> list.getAdapter().getCount() == 0);
        } finally {
            api.stop();
        }
    }

    /** Picks an item of the first row's context menu, as a long press and a tap on the item would. */
    private static void select(Activity chat, ListView list, int item) {
        AdapterView.AdapterContextMenuInfo info =
                new AdapterView.AdapterContextMenuInfo(list.getAdapter().getView(0, null, list), 0, 0);
        RoboMenuItem menuItem = new RoboMenuItem(item) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
        chat.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menuItem);
    }

    private static java.util.List<String> sent(String user) {
        java.util.List<String> bodies = new java.util.ArrayList<>();
        for (ShadowPJSIPWrapper.SentMessage m : ShadowPJSIPWrapper.sentMessages()) {
            if ("MESSAGE".equals(m.method) && user.equals(m.toUser)) {
                bodies.add(m.body);
            }
        }
        return bodies;
    }
}
