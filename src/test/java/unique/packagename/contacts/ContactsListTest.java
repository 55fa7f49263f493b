/*
 * Checks the contacts list end to end: three address-book contacts are installed, two of their
 * numbers get accounts on the API server, the user logs in and the main screen launches. After
 * each filter click or search text the list is read through ContactsScreen.shownNames, which waits
 * for the expected row count. The app-user filter is checked only once the SIP service has
 * registered the user and Anna is known as an app user. The API server is stopped in every case by
 * the finally block.
 */
package unique.packagename.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.contacts.ContactsProvider;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;

@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {

    @Test
    public void theListShowsTheContactsWithEachFilterAndASearch() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ContactsProvider contacts = Start.installContacts();
            contacts.addContact("Anna Nowak", false, "48601000002");
            // Only Jan has the true flag, and he is the only one the favourites filter shows
            // below.
            contacts.addContact("Jan Kowalski", true, "+49 30 123987");
            contacts.addContact("Ewa Zielinska", false, "48601000005");
            api.addAccount("48601000002", "secret2");
            // Jan's account is his number without the plus sign and spaces, yet he must appear
            // under the app-user filter at the end.
            api.addAccount("4930123987", "secret3");
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();

            // The expected list is in name order, not in the order the contacts were added.
            assertEquals(Arrays.asList("Anna Nowak", "Ewa Zielinska", "Jan Kowalski"), ContactsScreen.shownNames(tabs, 3));

            tabs.findViewById(R.id.contacts_filter_favorites).performClick();
            assertEquals(Arrays.asList("Jan Kowalski"), ContactsScreen.shownNames(tabs, 1));
            tabs.findViewById(R.id.contacts_filter_all).performClick();
            assertEquals(3, ContactsScreen.shownNames(tabs, 3).size());

            EditText search = (EditText) tabs.findViewById(R.id.contacts_search);
            search.setText("zie");
            assertEquals(Arrays.asList("Ewa Zielinska"), ContactsScreen.shownNames(tabs, 1));
            search.setText("526");
            assertEquals(Arrays.asList("Jan Kowalski"), ContactsScreen.shownNames(tabs, 1));
            // "48601" begins Anna's and Ewa's numbers but not Jan's, so the search matches numbers
            // as well as names.
            search.setText("48601");
            assertEquals(Arrays.asList("Anna Nowak", "Ewa Zielinska"), ContactsScreen.shownNames(tabs, 2));
            // Emptying the search keeps it from narrowing the app-user list checked at the end.
            search.setText("");

            // the app users are those the SIP proxy names when the address book is synchronised, once signed in,
            // one abroad among them
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
            Start.await(() -> VippieApplication.getSipService().getMediaHandler().isVippieUser("48601000002"));
            tabs.findViewById(R.id.contacts_filter_vippie).performClick();
            assertEquals(Arrays.asList("Anna Nowak", "Jan Kowalski"), ContactsScreen.shownNames(tabs, 2));
        } finally {
            api.stop();
        }
    }
}
