package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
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
 * A contact's message shows in the thread list with an unread badge; opening the thread shows it, sends the read
 * receipt and clears the badge.
 */
@RunWith(RobolectricTestRunner.class)
public class ThreadUnreadTest {

    @Test
    public void anIncomingMessageIsUnreadUntilItsThreadIsOpened() throws Exception {
        Start.installContacts().addContact("Bob", false, "+48601000002");
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            ApiServer.Account bob = api.addAccount("48601000002", "secret2");
            Activity tabs = Start.launch();
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
            ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);

            ShadowPJSIPWrapper.sendMessage(bob.login, "48601000002", "~[ID:b0b002]Are you there?");
            ListView threads = (ListView) tabs.findViewById(R.id.messages_threads_list);
            Start.await(() -> threads.getAdapter().getCount() == 1 && badge(threads).getVisibility() == View.VISIBLE);
            View row = row(threads);
            assertEquals("Bob", text(row, R.id.messages_threads_list_row_address));
            assertEquals("Are you there?", text(row, R.id.messages_threads_list_row_thumbnail));
            assertEquals("1", badge(threads).getText().toString());
            Start.await(() -> sentTo(bob.login, "~[CONF:b0b002]"));

            threads.performItemClick(row, 0, threads.getAdapter().getItemId(0));
            Activity chat = Start.next(tabs);
            ListView list = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> list.getAdapter().getCount() == 1);
            assertEquals("Are you there?", text(list.getAdapter().getView(0, null, list), R.id.messages_list_row_text));
            Start.await(() -> sentTo(bob.login, "~[READ:b0b002]"));

            chat.finish();
            Start.await(() -> threads.getAdapter().getCount() == 1 && badge(threads).getVisibility() == View.GONE);
        } finally {
            api.stop();
        }
    }

    private static boolean sentTo(String user, String body) {
        for (ShadowPJSIPWrapper.SentMessage m : ShadowPJSIPWrapper.sentMessages()) {
            if ("MESSAGE".equals(m.method) && user.equals(m.toUser) && m.body.trim().equals(body)) {
                return true;
            }
        }
        return false;
    }

    private static View row(ListView list) {
        return list.getAdapter().getView(0, null, list);
    }

    private static TextView badge(ListView list) {
        View row = list.getAdapter().getView(0, null, list);
        return (TextView) row.findViewById(R.id.messages_threads_list_number);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
