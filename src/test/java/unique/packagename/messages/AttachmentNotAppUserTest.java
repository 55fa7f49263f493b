package unique.packagename.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;

/** Files go only to app users: for a number that is none, the attachment button says so and offers nothing. */
@RunWith(RobolectricTestRunner.class)
public class AttachmentNotAppUserTest {

    @Test
    public void noAttachmentsToANumberThatIsNoAppUser() throws Exception {
        stubs.contacts.ContactsProvider contacts = Start.installContacts();
        contacts.addContact("Bob", false, "+48601000002");
        contacts.addContact("Jan", false, "+48221000004");
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            api.addAccount("48601000002", "secret2");
            Activity chat = ChatSteps.openChat(me, "+48221000004");
            // the address-book sync is done once it has named Bob an app user
            ChatSteps.awaitAppUser("+48601000002");

            chat.findViewById(R.id.btn_messages_attachment).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Files can only be sent to " + chat.getString(R.string.app_name) + " users", ShadowToast.getTextOfLatestToast());
            assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            api.stop();
        }
    }
}
