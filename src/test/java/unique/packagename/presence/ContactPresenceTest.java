/*
 * Checks presence in two places and then the background handling. Anna gets a contact and an
 * account, LoggedIn.start brings the app to a registered SIP session, and the SIP shadow publishes
 * her presence with the note "At work". The test polls until her contact row shows the note, opens
 * the chat from that row and waits for the chat title to show it. Last, it pauses the chat and
 * looks for a scheduled alarm whose pending intent has AppBackgroundHandler.ENDPOINT_PLACEHOLDER
 * as its action. row and text return null instead of failing, so they can sit inside await
 * conditions.
 */
package unique.packagename.presence;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.contacts.ContactsProvider;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.contacts.ContactsList;
import unique.packagename.push.LoggedIn;

/**
 * Job: a contact's presence change from the SIP server shows on the contact's row and in the chat with them; once the
 * contacts sync is done, the app going to the background schedules the unsubscribe of the presence list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPresenceTest {

    @Test
    public void aPresenceChangeShowsOnTheContactAndTheChat() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ContactsProvider contacts = Start.installContacts();
            contacts.addContact("Anna Nowak", false, "48601000002");
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            LoggedIn.start(api);

            ShadowPJSIPWrapper.setPresence(anna.login, "open", "", "At work");
            // A one-element array, because the lambda can only capture effectively final locals
            // and still has to hand the found row back out.
            View[] row = new View[1];
            Start.await(() -> {
                // Each poll advances the main looper by 100 ms, so posted list updates run before
                // the rows are read again.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                row[0] = row(LoggedIn.tabs, "Anna Nowak");
                return row[0] != null && "At work".equals(text(row[0], R.id.contacts_row_presence));
            });

            row[0].findViewById(R.id.contact_actions_sms).performClick();
            Activity chat = Start.next(LoggedIn.tabs);
            Start.await(() -> "At work".equals(text(chat.findViewById(android.R.id.content).getRootView(),
                    R.id.activity_title_presence)));

            // the contacts sync's end switched the background presence on: leaving the app schedules the unsubscribe
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
            // The pause comes after 6 s of looper time, and 4 s more pass before the alarms are
            // read.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) chat.getSystemService(Context.ALARM_SERVICE));
            // Alarms with a null operation are skipped, since only a PendingIntent has a saved
            // intent whose action can be compared.
            assertTrue(alarms.getScheduledAlarms().stream().anyMatch(a -> a.operation != null
                    && AppBackgroundHandler.ENDPOINT_PLACEHOLDER.equals(Shadows.shadowOf(a.operation).getSavedIntent().getAction())));
        } finally {
            api.stop();
        }
    }

    private static View row(Activity tabs, String name) {
        // Only the rows the ListView currently has attached as children are searched, so a contact
        // scrolled out of view gives null.
        ListView list = ((ContactsList) tabs.findViewById(R.id.contacts_list)).getList();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.contacts_row_name))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        // Gives null for a missing id, a view that is not a TextView, or one that is not shown; a
        // hidden presence label therefore reads as null, not as its old text.
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText().toString() : null;
    }
}
