/*
 * Checks three ways other screens use the contacts list to choose someone. The compose screen
 * picks a number for its recipient field, transfer mode returns a paid number as a SIP Uri, and a
 * picture shared to the app ends up in the chat with the app user picked for it. Each hop between
 * screens is done by hand: the intent one activity started is read from its shadow, the next
 * activity is built with that intent, and its result is handed back with receiveResult. Anna is
 * set up as an app user so that her details offer sharing.
 */
package unique.packagename.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvatra.util.Uri;
import com.rcs.tamaapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.contacts.ContactsProvider;
import unique.packagename.VippieApplication;
import unique.packagename.messages.BaseMessagesFragment;
import unique.packagename.messages.MessagesFragmentActivity;
import unique.packagename.tabs.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactPickersTest {

    @Test
    public void theTransferAndRecipientPickersReturnThePickedNumber() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ContactsProvider contacts = Start.installContacts();
            contacts.addContact("Jan Kowalski", false, "48221000004", "48221000099");
            contacts.addContact("Anna Nowak", false, "48601000002");
            api.addAccount("48601000002", "secret2");
            Start.logIn(api, "48601000001", "secret1");
            Start.launch();

            // message recipient: the compose screen's pick button opens the contacts; the picked number fills the field
            Intent compose = new Intent(RuntimeEnvironment.getApplication(), MessagesFragmentActivity.class);
            BaseMessagesFragment.putMessagesTypeExtra(compose, 0);
            Activity chat = Robolectric.buildActivity(MessagesFragmentActivity.class, compose).setup().get();
            chat.findViewById(R.id.btn_pick_contact).performClick();
            ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
            Activity picker = Robolectric.buildActivity(ContactsFragmentActivity.class, pick.intent).setup().get();
            ContactsScreen.tap(picker, "Jan Kowalski");
            // Jan has two numbers, so the picker asks which one in a dialog that lists both.
            ListView numbers = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
            assertEquals(2, numbers.getAdapter().getCount());
            // Position 1 is the second number, 48221000099, which the recipient field must
            // receive.
            numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
            ShadowLooper.idleMainLooper();
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
            Shadows.shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
            // Only the digits are compared, so any formatting the field adds to the number does
            // not matter.
            assertEquals("48221000099", ((EditText) chat.findViewById(R.id.edt_recipient_number)).getText().toString()
                    .replaceAll("[^0-9]", ""));

            // transfer: the contacts open in transfer mode, the contact's details return the chosen (paid) number
            Intent transfer = new Intent(RuntimeEnvironment.getApplication(), ContactsFragmentActivity.class);
            ContactsFragment.putFilterExtra(transfer, 0);
            // The intent is built the way another screen would build it for a transfer, with the
            // filter and pick mode set through ContactsFragment's helpers and a request_code extra
            // added.
            ContactsFragment.applyPickMode(PickMode.PICK_PHONE_NUMBER_FOR_TRANSFER, transfer);
            transfer.putExtra("request_code", 99);
            picker = Robolectric.buildActivity(ContactsFragmentActivity.class, transfer).setup().get();
            ContactsScreen.tap(picker, "Jan Kowalski");
            // In transfer mode, tapping a contact opens its details for a result instead of a
            // numbers dialog.
            ShadowActivity.IntentForResult details = Shadows.shadowOf(picker).getNextStartedActivityForResult();
            Activity info = Robolectric.buildActivity(ContactInfoActivity.class, details.intent).setup().get();
            ShadowLooper.idleMainLooper();
            // Here the paid call button returns the number instead of calling, and the picker then
            // passes that result on as its own.
            info.findViewById(R.id.contact_int_call).performClick();
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(info).getResultCode());
            Shadows.shadowOf(picker).receiveResult(details.intent, Activity.RESULT_OK, Shadows.shadowOf(info).getResultIntent());
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
            Uri uri = (Uri) Shadows.shadowOf(picker).getResultIntent().getParcelableExtra("uri");
            // The picker's result carries the app's own Uri type, whose user is Jan's first number
            // in its int form.
            assertEquals("int48221000004", uri.user);

            // share: a picture shared to the app goes to the chat with the app user picked for it
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            // The share step needs Anna known as an app user, so the SIP service is started now
            // and the test waits for the media handler to report her.
            Start.runSipService();
            Start.await(() -> VippieApplication.getSipService().getMediaHandler().isVippieUser("48601000002"));
            android.net.Uri picture = android.net.Uri.parse("content://media/external/images/media/7");
            Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, picture);
            // Given an ACTION_SEND image intent, the tabs screen starts the contacts picker, and
            // the picker is built from that started intent.
            Activity tabs = Robolectric.buildActivity(TabsFragmentActivity.class, send).setup().get();
            picker = Robolectric.buildActivity(ContactsFragmentActivity.class, Shadows.shadowOf(tabs).getNextStartedActivity()).setup().get();
            ContactsScreen.tap(picker, "Anna Nowak");
            info = Robolectric.buildActivity(ContactInfoActivity.class, Shadows.shadowOf(picker).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper();
            info.findViewById(R.id.contact_share).performClick();
            // The chat intent started by the share button keeps the same content uri in
            // EXTRA_STREAM.
            Intent shared = Shadows.shadowOf(info).getNextStartedActivity();
            assertEquals(picture, shared.getParcelableExtra(Intent.EXTRA_STREAM));
            // the chat has the picture cropped from its own address, as the gallery gives no file path for it
            Activity messages = Robolectric.buildActivity(MessagesFragmentActivity.class, shared).setup().get();
            ShadowLooper.idleMainLooper();
            // The next activity the chat starts has the shared uri as its data.
            assertEquals(picture, Shadows.shadowOf(messages).getNextStartedActivity().getData());
        } finally {
            api.stop();
        }
    }
}
