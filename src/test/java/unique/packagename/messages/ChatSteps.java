package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import android.provider.MediaStore;

import com.rcs.tamaapp.R;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.media.MediaStoreProvider;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;

/** Steps the chat tests share (not a test). */
public final class ChatSteps {

    /** The conversation chatWithBob opened. */
    public static Activity chat;

    private ChatSteps() {
    }

    /** The address book holds Bob (+48601000002), and the API stand-in starts. */
    public static ApiServer startWithBob() throws Exception {
        Start.installContacts().addContact("Bob", false, "+48601000002");
        return Start.startApi();
    }

    /**
     * The user logs in, Bob gets an account and a conversation with Bob opens (chat) once the address-book sync has
     * named Bob an app user; returns Bob's account.
     */
    public static ApiServer.Account chatWithBob(ApiServer api) throws InterruptedException {
        ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
        ApiServer.Account bob = api.addAccount("48601000002", "secret2");
        chat = openChat(me, "+48601000002");
        awaitAppUser("+48601000002");
        return bob;
    }

    /**
     * Installs the media provider (the camera's output file and gallery pictures are found through it), starts the
     * app for the logged-in user, opens a new conversation from the threads tab and fills the recipient.
     */
    public static Activity openChat(ApiServer.Account me, String recipient) throws InterruptedException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Activity tabs = Start.launch();
        Start.runSipService();
        Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        Start.await(() -> tabs.findViewById(R.id.messages_threads_empty_section).isShown());
        tabs.findViewById(R.id.messages_threads_empty_section).performClick();
        Activity chat = Start.next(tabs);
        ((EditText) chat.findViewById(R.id.edt_recipient_number)).setText(recipient);
        return chat;
    }

    /**
     * Opens the chat's attachment popup and clicks the choice with the given id; returns what it started for a result.
     * Files go only to app users, so it first waits until the address-book sync has named the recipient one.
     */
    public static ShadowActivity.IntentForResult attach(Activity chat, int choice) throws InterruptedException {
        String recipient = ((EditText) chat.findViewById(R.id.edt_recipient_number)).getText().toString();
        awaitAppUser(recipient);
        chat.findViewById(R.id.btn_messages_attachment).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
        return Shadows.shadowOf(chat).getNextStartedActivityForResult();
    }

    /** Waits until the address-book sync has named the number an app user; before that, a message goes to the number. */
    public static void awaitAppUser(String number) throws InterruptedException {
        Start.await(() -> VippieApplication.getSipService().getMediaHandler().isVippieUser(number));
    }

    public static ShadowPJSIPWrapper.SentMessage sentTo(String user, String bodyPart) {
        for (ShadowPJSIPWrapper.SentMessage m : ShadowPJSIPWrapper.sentMessages()) {
            if ("MESSAGE".equals(m.method) && user.equals(m.toUser) && m.body.contains(bodyPart)) {
                return m;
            }
        }
        return null;
    }

    /** Waits for the SIP message to the user whose body holds the part; returns that body. */
    public static String awaitSent(String user, String bodyPart) throws InterruptedException {
        Start.await(() -> sentTo(user, bodyPart) != null);
        return sentTo(user, bodyPart).body;
    }

    /** The sender puts the file on the API stand-in and sends the user its attachment tag over SIP. */
    public static void receiveAttachment(ApiServer api, ApiServer.Account from, String messageId, byte[] file,
            int type, String ext) {
        long id = api.addFile(file);
        ShadowPJSIPWrapper.sendMessage(from.login, from.number,
                "~[ID:" + messageId + "]~[ATT RID:'" + id + "' type:'" + type + "' ext:'" + ext + "' or:'0']");
    }

    /**
     * The received attachment row at this position (once shown) offers its download; a click downloads it, a second
     * click opens it: returns the view intent the chat started.
     */
    public static Intent downloadAndOpen(ListView list, int position) throws InterruptedException {
        Start.await(() -> list.getAdapter().getCount() == position + 1);
        View row = row(list, position);
        assertEquals(View.VISIBLE, row.findViewById(R.id.messages_list_row_attachment_download).getVisibility());
        row.findViewById(R.id.messages_message).performClick();
        Start.await(() -> row(list, position).findViewById(R.id.messages_list_row_attachment_view).getVisibility() == View.VISIBLE);
        row(list, position).findViewById(R.id.messages_message).performClick();
        Intent player = Shadows.shadowOf(chat).getNextStartedActivity();
        while (player != null && !Intent.ACTION_VIEW.equals(player.getAction())) {
            player = Shadows.shadowOf(chat).getNextStartedActivity();
        }
        return player;
    }

    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
