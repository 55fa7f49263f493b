package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.contacts.ContactsProvider;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactsList;

/**
 * A group is created with two contacts picked from the address book (its "new group" row shows); a text goes to
 * the group API, and a member's text arrives over SIP and shows with the member's name.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Test
    public void aGroupIsCreatedAndChatsWithItsMembers() throws Exception {
        ContactsProvider contacts = Start.installContacts();
        contacts.addContact("Bob", false, "+48601000002");
        contacts.addContact("Carol", false, "+48601000003");
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            ApiServer.Account bob = api.addAccount("48601000002", "secret2");
            ApiServer.Account carol = api.addAccount("48601000003", "secret3");
            Activity tabs = Start.launch();
            // the address book is loaded before SIP starts, so the first sync finds both app users
            Start.await(() -> texts(tabs.getWindow().getDecorView()).contains("Carol"));
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
            Start.await(() -> VippieApplication.getSipService().getMediaHandler().getLogin("48601000003") != null);
            ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);

            Shadows.shadowOf(tabs).clickMenuItem(R.id.action_compose_gc);
            Activity chat = Start.next(tabs);
            Intent pick = Shadows.shadowOf(chat).peekNextStartedActivityForResult().intent;
            Activity picker = Start.next(chat);
            ListView people = ((ContactsList) picker.findViewById(R.id.contacts_list)).getList();
            Start.await(() -> people.getAdapter() != null && people.getAdapter().getCount() == 4);
            for (int i = 0; i < people.getAdapter().getCount(); i++) {
                // the rows are the letter headers "B" and "C" and the contacts under them
                if (texts(people.getAdapter().getView(i, null, people)).get(0).length() > 1) {
                    people.performItemClick(people.getAdapter().getView(i, null, people), i, people.getAdapter().getItemId(i));
                }
            }
            picker.findViewById(R.id.contacts_invite_container).performClick();
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
            Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

            Start.await(() -> api.groups.size() == 1);
            ApiServer.Group group = api.groups.values().iterator().next();
            assertEquals(Arrays.asList(me.login, bob.login, carol.login), new ArrayList<>(group.members.keySet()));
            ListView rows = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> rows.getAdapter().getCount() == 1);
            assertEquals(Arrays.asList("New group chat"), row(rows, 0));

            ((EditText) chat.findViewById(R.id.edt_message_content)).setText("Hello group");
            chat.findViewById(R.id.btn_message_send).performClick();
            Start.await(() -> group.messages.size() == 1 && rows.getAdapter().getCount() == 2);
            assertEquals(me.login, group.messages.get(0)[1]);
            assertEquals("Hello group", group.messages.get(0)[2]);
            assertEquals("Hello group", row(rows, 1).get(0));

            api.postGroupMessage(group.id, bob.login, "Hi all");
            Start.await(() -> rows.getAdapter().getCount() == 3);
            assertEquals(Arrays.asList("Bob", "Hi all"), row(rows, 2).subList(0, 2));
        } finally {
            api.stop();
        }
    }

    private static List<String> row(ListView list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static List<String> texts(View v) {
        List<String> t = new ArrayList<>();
        Start.collectTexts(v, t);
        return t;
    }
}
