/*
 * Answers an incoming SIP call and chats from the call screen. The SIP service registers the user
 * and a call from Bob is injected. The incoming-call intent is picked from the application's
 * started activities and used to build the calling screen. Once the call reaches state 5, the chat
 * button opens MessagesFragmentActivityCalling. A blank message is tried first and must yield no
 * SIP MESSAGE; a real one must then reach Bob and add one list row.
 */
package unique.packagename.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.dialer.CallSession;
import unique.packagename.dialer.NewCallingActivity;

/** During a call the chat button opens the conversation with the caller, and a text typed there goes to them. */
@RunWith(RobolectricTestRunner.class)
public class CallChatTest {

    @Test
    public void theChatOpensFromACall() throws Exception {
        // Every data source seen by the MediaPlayer shadow reports a 1000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Start.installContacts().addContact("Bob", false, "+48601000002");
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            ApiServer.Account bob = api.addAccount("48601000002", "secret2");
            Start.launch();
            Start.runSipService();
            // The call is only injected after the user's login is registered with the SIP wrapper.
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));

            // callIn returns the call id that is polled below for its state.
            int call = ShadowPJSIPWrapper.callIn(bob.login, "48601000002", false);
            // The incoming-call intent is taken from the application, not from an activity, and
            // then used to build the calling screen.
            Intent ringing = started("com.rcs.tamaapp.ACTION_SIP_INCOMING_CALL");
            // windowFocusChanged(true) gives the screen window focus, as a screen shown to the
            // user would have.
            Activity screen = Robolectric.buildActivity(NewCallingActivity.class, ringing).setup().windowFocusChanged(true).get();
            Start.await(() -> screen.findViewById(R.id.active_main_accept_call).getVisibility() == View.VISIBLE);
            // Accept is tapped only after it becomes visible, and the chat is opened only once the
            // call has reached state 5.
            CallSession.tap(screen.findViewById(R.id.active_main_accept_call));
            Start.await(() -> ShadowPJSIPWrapper.callState(call) == 5);

            screen.findViewById(R.id.active_call_chat).performClick();
            // Start.next returns the activity that the call screen started next.
            Activity chat = Start.next(screen);
            assertEquals(MessagesFragmentActivityCalling.class, chat.getClass());
            EditText input = (EditText) chat.findViewById(R.id.edt_message_content);
            input.setText("    "); // blanks send nothing
            // The blank text is sent with the keyboard's send action; the closing assertNull
            // checks that nothing went out for it.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            input.setText("Can you hear me?");
            chat.findViewById(R.id.btn_message_send).performClick();
            Start.await(() -> {
                for (ShadowPJSIPWrapper.SentMessage m : ShadowPJSIPWrapper.sentMessages()) {
                    // Only the text after the closing bracket is matched, because the ID prefix is
                    // generated.
                    if ("MESSAGE".equals(m.method) && bob.login.equals(m.toUser) && m.body.endsWith("]Can you hear me?")) {
                        return true;
                    }
                }
                return false;
            });
            // Exactly one row shows that the blank attempt added no row.
            Start.await(() -> ((android.widget.ListView) chat.findViewById(android.R.id.list)).getAdapter().getCount() == 1);
            assertNull(ChatSteps.sentTo(bob.login, "    "));
        } finally {
            api.stop();
        }
    }

    /**
     * Drains the application's started activities until one has the given action, discarding
     * earlier ones. The found[0] == null check stops the drain at the match, so later intents stay
     * queued.
     */
    private static Intent started(String action) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] found = new Intent[1];
        Start.await(() -> {
            for (Intent i; found[0] == null && (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
