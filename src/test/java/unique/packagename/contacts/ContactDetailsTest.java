/*
 * Opens the contact details screen for three kinds of contact and checks what it shows and what
 * its buttons start: a number that is not an app user, with call and SMS rates and an invite; an
 * app user, with free chat, call and video call; and a contact with two numbers. The setup
 * registers with SIP and waits until the media handler knows Anna's number as an app user before
 * any details screen opens. Each call goes through outgoingCall, which starts the call screen,
 * lets the far side answer and hang up, and records the callee in lastCallee for the assertions
 * that follow.
 */
package unique.packagename.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.rcs.tamaapp.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.contacts.ContactsProvider;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;
import unique.packagename.dialer.NewCallingActivity;
import unique.packagename.messages.MessagesFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailsTest {

    /**
     * Written by outgoingCall with the remote user of the call it handled, and read right after
     * each call.
     */
    private static String lastCallee;

    @Test
    public void aContactsDetailsShowItsNumbersAndActions() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ContactsProvider contacts = Start.installContacts();
            contacts.addContact("Anna Nowak", false, "48601000002");
            long jan = contacts.addContact("Jan Kowalski", false, "48221000004");
            contacts.addContact("Ewa Zielinska", false, "48221000005", "48221000006");
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            // Jan's paid call and SMS go to the login int48221000004, so that login is added as a
            // remote party for the call placed below.
            ShadowPJSIPWrapper.addRemoteParty("int48221000004");
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
            // Anna's details should show the app-user row, so the test waits until the media
            // handler reports her number as an app user.
            Start.await(() -> VippieApplication.getSipService().getMediaHandler().isVippieUser("48601000002"));

            // a contact who is no app user: the number with its paid call and SMS rates, an invite
            ContactsScreen.tap(tabs, "Jan Kowalski");
            Activity info = Start.next(tabs);
            ShadowActivity screen = Shadows.shadowOf(info);
            // The rates are not there as soon as the screen opens, so the texts are polled until
            // both prices appear.
            Start.await(() -> ContactsScreen.texts(info).containsAll(Arrays.asList("Mobile", "48221000004", "$0.020", "$0.070")));
            assertFalse(ContactsScreen.shown(info.findViewById(R.id.vippie_free_row)));
            info.findViewById(R.id.contact_info_invite_section).performClick();
            Intent invite = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, invite.getAction());
            // The invite is an SMS to the contact's number, sent through the system app, and its
            // body names the app.
            assertEquals("smsto:48221000004", invite.getDataString());
            assertTrue(invite.getStringExtra("sms_body").contains("SIP Phone"));

            info.findViewById(R.id.contact_int_sms).performClick();
            Intent paidSms = screen.getNextStartedActivity();
            assertEquals(MessagesFragmentActivity.class.getName(), paidSms.getComponent().getClassName());
            assertEquals("int48221000004", paidSms.getStringExtra("EXTRA_LOGIN"));
            info.findViewById(R.id.contact_int_call).performClick();
            // The click starts the call screen, and outgoingCall finishes the call and sets
            // lastCallee.
            outgoingCall();
            assertEquals("int48221000004", lastCallee);

            // Marking the contact a favorite writes STARRED in the provider, and the value is
            // checked by querying the contact by Jan's id.
            screen.clickMenuItem(R.id.action_contact_favorite);
            Cursor starred = info.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    new String[] {ContactsContract.Contacts.STARRED}, ContactsContract.Contacts._ID + "=?",
                    new String[] {String.valueOf(jan)}, null);
            starred.moveToFirst();
            assertEquals(1, starred.getInt(0));
            starred.close();
            screen.clickMenuItem(R.id.action_contact_edit);
            Intent edit = screen.getNextStartedActivity();
            assertEquals(Intent.ACTION_EDIT, edit.getAction());
            assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, jan), edit.getData());
            info.finish();

            // an app user: free chat, call and video call to the user's login, no invite
            ContactsScreen.tap(tabs, "Anna Nowak");
            Activity annaInfo = Start.next(tabs);
            // One second of looper time lets the app-user state reach the screen before its rows
            // are checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(ContactsScreen.shown(annaInfo.findViewById(R.id.vippie_free_row)));
            assertFalse(ContactsScreen.shown(annaInfo.findViewById(R.id.contact_info_invite_section)));
            annaInfo.findViewById(R.id.vippie_freesms).performClick();
            Intent chat = Shadows.shadowOf(annaInfo).getNextStartedActivity();
            assertEquals(MessagesFragmentActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(anna.login, chat.getStringExtra("EXTRA_LOGIN"));
            annaInfo.findViewById(R.id.vippie_freecall).performClick();
            // The default given to getBooleanExtra is the opposite of the expected value, so a
            // missing extra fails the check.
            assertFalse(outgoingCall().getBooleanExtra("EXTRA_CALL_VIDEO", true));
            assertEquals(anna.login, lastCallee);
            annaInfo.findViewById(R.id.vippie_freevid).performClick();
            assertTrue(outgoingCall().getBooleanExtra("EXTRA_CALL_VIDEO", false));
            assertEquals(anna.login, lastCallee);

            // a contact with two numbers: each number's row offers the invite by the app's name
            ContactsScreen.tap(tabs, "Ewa Zielinska");
            Activity ewaInfo = Start.next(tabs);
            // The invite label is polled because the rows for Ewa's numbers fill in after the
            // screen opens.
            Start.await(() -> ContactsScreen.texts(ewaInfo).contains("Invite to SIP Phone"));
        } finally {
            api.stop();
        }
    }

    /**
     * Waits for the call screen the app starts for its outgoing call, shows it (it places the call with the SIP
     * stand-in), lets the far side answer and hang up, and returns the screen's intent.
     */
    private static Intent outgoingCall() throws InterruptedException {
        // A one-element array holds the result, because the lambda cannot assign to a local
        // variable.
        Intent[] call = new Intent[1];
        Start.await(() -> {
            // Drains the application's queue of started activities until an intent with the
            // outgoing-call action turns up, skipping others such as the chat or SMS intents. Once
            // the call intent is found, the loop stops and any later entries stay queued.
            for (Intent i; call[0] == null && (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if ("com.rcs.tamaapp.ACTION_SIP_OUTGOING_CALL".equals(i.getAction())) {
                    call[0] = i;
                }
            }
            return call[0] != null;
        });
        // Setup alone does not give the window focus, so windowFocusChanged(true) is sent as it
        // would be when the screen appears.
        Robolectric.buildActivity(NewCallingActivity.class, call[0]).setup().windowFocusChanged(true);
        Start.await(() -> !ShadowPJSIPWrapper.callIds().isEmpty());
        int id = ShadowPJSIPWrapper.callIds().get(0);
        lastCallee = ShadowPJSIPWrapper.remoteUserOf(id);
        // The hangup comes only after callState reports 5, so the call reaches that state before
        // it ends.
        Start.await(() -> ShadowPJSIPWrapper.callState(id) == 5);
        ShadowPJSIPWrapper.remoteHangup(id);
        ShadowPJSIPWrapper.awaitIdle();
        // Two seconds of looper time let the app run its delayed work after the call before the
        // next step clicks again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return call[0];
    }
}
