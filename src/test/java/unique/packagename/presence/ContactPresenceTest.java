package unique.packagename.presence;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.contacts.ContactsProvider;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.contacts.ContactsList;
import unique.packagename.push.LoggedIn;

/** Job: a contact's presence change from the SIP server shows on the contact's row and in the chat with them. */
@RunWith(RobolectricTestRunner.class)
public class ContactPresenceTest {

    @Test
    public void aPresenceChangeShowsOnTheContactAndTheChat() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ContactsProvider contacts = Start.installContacts();
            contacts.addContact("Anna Nowak", false, "48601000002");
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            LoggedIn.start(api);

            ShadowPJSIPWrapper.setPresence(anna.login, "open", "", "At work");
            View[] row = new View[1];
            Start.await(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                row[0] = row(LoggedIn.tabs, "Anna Nowak");
                return row[0] != null && "At work".equals(text(row[0], R.id.contacts_row_presence));
            });

            row[0].findViewById(R.id.contact_actions_sms).performClick();
            Activity chat = Start.next(LoggedIn.tabs);
            Start.await(() -> "At work".equals(text(chat.findViewById(android.R.id.content).getRootView(),
                    R.id.activity_title_presence)));
        } finally {
            api.stop();
        }
    }

    private static View row(Activity tabs, String name) {
        ListView list = ((ContactsList) tabs.findViewById(R.id.contacts_list)).getList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.contacts_row_name))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }
}
