package unique.packagename.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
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
 * A group is created with two picked contacts; a text goes to the group API and a member's text arrives over SIP.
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
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
            long t0 = System.currentTimeMillis();
            Start.await(() -> { System.out.println("ENTRIES " + (System.currentTimeMillis() - t0) + " " + VippieApplication.getSipService().getMediaHandler().entries + " " + VippieApplication.getSipService().getMediaHandler().getLogin("48601000003")); return VippieApplication.getSipService().getMediaHandler().getLogin("48601000003") != null; });
            ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);

            Shadows.shadowOf(tabs).clickMenuItem(R.id.action_compose_gc);
            Activity chat = Start.next(tabs);
            Intent pick = Shadows.shadowOf(chat).peekNextStartedActivityForResult().intent;
            Activity picker = Start.next(chat);
            ContactsList list = (ContactsList) picker.findViewById(R.id.contacts_list);
            ListView people = list.getList();
            Start.await(() -> people.getAdapter() != null && people.getAdapter().getCount() >= 2);
            for (int i = 0; i < people.getAdapter().getCount(); i++) {
                if (texts(people.getAdapter().getView(i, null, people)).get(0).length() > 1)
                people.performItemClick(people.getAdapter().getView(i, null, people), i, people.getAdapter().getItemId(i));
            }
            picker.findViewById(R.id.contacts_invite_container).performClick();
            System.out.println("RESULT " + Shadows.shadowOf(picker).getResultCode() + " " + Shadows.shadowOf(picker).getResultIntent());
            Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

            Start.await(() -> api.groups.size() == 1);
            ApiServer.Group group = api.groups.values().iterator().next();
            System.out.println("GROUP " + group.id + " " + group.members.keySet());
            ListView rows = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> rows.getAdapter().getCount() >= 1);
            Thread.sleep(2000);
            Start.await(() -> true);
            for (int i = 0; i < rows.getAdapter().getCount(); i++)
                System.out.println("CHAT ROW " + i + " " + texts(rows.getAdapter().getView(i, null, rows)));
            List<String> t = new ArrayList<>();
            Start.collectTexts(chat.getWindow().getDecorView(), t);
            System.out.println("CHAT " + t);

            ((EditText) chat.findViewById(R.id.edt_message_content)).setText("Hello group");
            chat.findViewById(R.id.btn_message_send).performClick();
            Start.await(() -> group.messages.size() == 1);
            api.postGroupMessage(group.id, bob.login, "Hi all");
            Start.await(() -> rows.getAdapter().getCount() >= 3);
            Thread.sleep(2000);
            Start.await(() -> true);
            for (int i = 0; i < rows.getAdapter().getCount(); i++)
                System.out.println("CHAT ROW " + i + " " + texts(rows.getAdapter().getView(i, null, rows)));
        } finally {
            api.stop();
        }
    }

    private static List<String> texts(View v) {
        List<String> t = new ArrayList<>();
        Start.collectTexts(v, t);
        return t;
    }
}
