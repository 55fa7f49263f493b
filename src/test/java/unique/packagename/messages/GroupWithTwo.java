package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.contacts.ContactsProvider;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;
import unique.packagename.contacts.ContactsList;

/**
 * The README's start with a logged-in user (48601000001) whose address book holds the app users Bob, Carol and Dave;
 * the user creates a group chat with Bob and Carol, picked from the address book, until its "new group" row shows.
 * Shared by the group chat tests.
 */
final class GroupWithTwo {
    static ApiServer.Account me, bob, carol, dave;
    static Activity tabs, chat;
    static ApiServer.Group group;
    static ListView rows;

    private GroupWithTwo() {
    }

    /** Installs the address book (Bob, Carol, Dave) and starts the API stand-in; the caller stops it. */
    static ApiServer startApi() throws Exception {
        ContactsProvider contacts = Start.installContacts();
        contacts.addContact("Bob", false, "+48601000002");
        contacts.addContact("Carol", false, "+48601000003");
        contacts.addContact("Dave", false, "+48601000004");
        return Start.startApi();
    }

    /** Logs in, opens the messages tab, creates the group with Bob and Carol and waits for its first row. */
    static void create(ApiServer api) throws Exception {
        logIn(api);
        Shadows.shadowOf(tabs).clickMenuItem(R.id.action_compose_gc);
        chat = Start.next(tabs);
        pick(chat, "Bob", "Carol");

        Start.await(() -> api.groups.size() == 1);
        group = api.groups.values().iterator().next();
        rows = (ListView) chat.findViewById(android.R.id.list);
        Start.await(() -> rows.getAdapter().getCount() == 1);
        assertEquals("New group chat", row(0).get(0));
    }

    /** Logs in with Bob, Carol and Dave as app users, registers with SIP and opens the messages tab. */
    static void logIn(ApiServer api) throws Exception {
        me = Start.logIn(api, "48601000001", "secret1");
        bob = api.addAccount("48601000002", "secret2");
        carol = api.addAccount("48601000003", "secret3");
        dave = api.addAccount("48601000004", "secret4");
        tabs = Start.launch();
        // the address book is loaded before SIP starts, so the first sync finds the three app users
        Start.await(() -> texts(tabs.getWindow().getDecorView()).contains("Dave"));
        Start.runSipService();
        Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
        Start.await(() -> VippieApplication.getSipService().getMediaHandler().getLogin("48601000004") != null);
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
    }

    /** Picks the named contacts in the contact picker the screen started, and hands the result back to it. */
    static void pick(Activity from, String... names) throws Exception {
        Intent pick = Shadows.shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = Start.next(from);
        ListView people = ((ContactsList) picker.findViewById(R.id.contacts_list)).getList();
        List<String> wanted = java.util.Arrays.asList(names);
        Start.await(() -> people.getAdapter() != null && firstTexts(people).containsAll(wanted));
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            // the rows are the letter headers ("B", "C", ...) and the contacts under them
            if (wanted.contains(texts(people.getAdapter().getView(i, null, people)).get(0))) {
                people.performItemClick(people.getAdapter().getView(i, null, people), i, people.getAdapter().getItemId(i));
            }
        }
        picker.findViewById(R.id.contacts_invite_container).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        Shadows.shadowOf(from).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
    }

    /** Opens the group settings drawer from the chat's menu. */
    static void openSettings() {
        Shadows.shadowOf(chat).clickMenuItem(R.id.gc_action_messages_settings);
    }

    /** Long-presses the drawer's member row that shows the name and picks the context menu item with the text. */
    static void memberMenu(String name, String item) throws Exception {
        ListView members = (ListView) chat.findViewById(R.id.gc_drawer_list);
        View[] row = new View[1];
        Start.await(() -> {
            for (int i = 0; i < members.getChildCount(); i++) {
                if (texts(members.getChildAt(i)).contains(name)) {
                    row[0] = members.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        members.showContextMenuForChild(row[0]);
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                Shadows.shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(item + " not in " + firstTexts(items));
    }

    /** Lets the app's clock and the stand-ins' threads run for the given time, for what must not happen in it. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        Start.await(() -> System.currentTimeMillis() > end);
    }

    /** The texts the chat list's row at the position shows. */
    static List<String> row(int position) {
        return texts(rows.getAdapter().getView(position, null, rows));
    }

    /** The first text of each row of the list's adapter. */
    static List<String> firstTexts(ListView list) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> row = texts(list.getAdapter().getView(i, null, list));
            t.add(row.isEmpty() ? "" : row.get(0));
        }
        return t;
    }

    static List<String> texts(View v) {
        List<String> t = new ArrayList<>();
        Start.collectTexts(v, t);
        return t;
    }
}
