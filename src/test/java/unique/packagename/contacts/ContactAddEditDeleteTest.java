/*
 * Takes one contact through add, edit and delete on the contacts tab. The system contacts app's
 * part is played by direct writes to the ContactsProvider that Start.installContacts registers. At
 * each step the test checks the intent the app starts, writes what the system app would have
 * saved, and then checks the list or the details screen through the ContactsScreen helpers. The
 * contextMenu helper long-presses a row and clicks a menu item found by its label.
 */
package unique.packagename.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.contacts.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactAddEditDeleteTest {

    @Test
    public void aContactIsAddedEditedAndDeleted() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ContactsProvider contacts = Start.installContacts();
            // Jan's contact id is kept to check the URI of the edit intent later.
            long jan = contacts.addContact("Jan Kowalski", false, "48221000004");
            Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();
            ShadowActivity screen = Shadows.shadowOf(tabs);
            assertEquals(Arrays.asList("Jan Kowalski"), ContactsScreen.shownNames(tabs, 1));

            // add: the system contacts app gets an insert on the contacts; what it saves shows in the list
            screen.clickMenuItem(R.id.action_add);
            Intent add = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, add.getAction());
            assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
            // Ewa is written to the provider before the result is delivered, so the list checked
            // after the result already includes her; the expected order puts Ewa before Jan.
            contacts.addContact("Ewa Zielinska", false, "48601000005");
            screen.receiveResult(add, Activity.RESULT_OK, new Intent());
            assertEquals(Arrays.asList("Ewa Zielinska", "Jan Kowalski"), ContactsScreen.shownNames(tabs, 2));

            // edit (long press, Edit): the system editor opens the contact; a number it adds shows in the details
            contextMenu(tabs, "Jan Kowalski", "Edit");
            Intent edit = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_EDIT, edit.getAction());
            assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, jan), edit.getData());
            // A work phone row is inserted with Jan's id as RAW_CONTACT_ID, as the system editor
            // would save it.
            ContentValues work = new ContentValues();
            work.put(ContactsContract.Data.RAW_CONTACT_ID, jan);
            work.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
            work.put(Phone.NUMBER, "48221000099");
            work.put(Phone.TYPE, Phone.TYPE_WORK);
            tabs.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, work);
            ContactsScreen.tap(tabs, "Jan Kowalski");
            Activity info = Start.next(tabs);
            // The details list both numbers with their type labels, which shows that a number
            // added after launch is read when the screen opens.
            assertTrue(ContactsScreen.texts(info).containsAll(Arrays.asList("Mobile", "48221000004", "Work", "48221000099")));
            // The details screen is closed before the delete step begins from the tabs screen.
            info.finish();

            // delete (long press, Delete, confirm): gone from the provider and the list
            contextMenu(tabs, "Ewa Zielinska", "Delete");
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("Delete Ewa Zielinska from your contacts?", Shadows.shadowOf(confirm).getMessage().toString());
            // The positive button confirms the delete. The provider query below finds one row
            // left, so the contact was removed from the provider and not only from the list.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals(Arrays.asList("Jan Kowalski"), ContactsScreen.shownNames(tabs, 1));
            Cursor left = tabs.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            assertEquals(1, left.getCount());
            left.close();
        } finally {
            api.stop();
        }
    }

    /** Long-presses the contact's row and picks the item of the context menu that shows. */
    private static void contextMenu(Activity tabs, String name, String item) throws InterruptedException {
        ContactsScreen.row(tabs, name).performLongClick();
        ShadowLooper.idleMainLooper();
        // The context menu appears as an AlertDialog whose ListView holds the item labels. It is
        // searched by label, so the helper does not depend on the order of the items.
        ListView items = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                // performItemClick takes a view, so one is built from the adapter, and the
                // position also serves as the id.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                // Runs the work the click posted, such as starting the editor or opening the
                // confirm dialog, before the caller checks for it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no label matches, so the failure names the missing item.
        throw new AssertionError("no menu item " + item);
    }
}
