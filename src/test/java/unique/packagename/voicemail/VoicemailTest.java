package unique.packagename.voicemail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.SiplinkAgent;
import unique.packagename.VippieApplication;
import unique.packagename.features.voicemail.MainVoicemailActivity;
import unique.packagename.push.LoggedIn;

/**
 * Job: a voicemail left in the box shows its waiting count, lists as new, plays (a call to its
 * number, after which the box has it heard) and is deleted from the box.
 */
@RunWith(RobolectricTestRunner.class)
public class VoicemailTest {

    @Test
    public void aVoicemailShowsListsPlaysAndIsDeleted() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = LoggedIn.start(api);
            int id = SiplinkAgent.leaveVoicemail(me.login, "48601000002", "Anna Nowak", 12);
            Start.await(() -> LoggedIn.notificationTexts().contains("1 new voicemail messages"));
            Start.await(() -> VippieApplication.getVoicemail().voicemails.size() == 1);

            // the list of new messages, as the voicemail popup's "listen" opens it
            Intent open = new Intent(RuntimeEnvironment.getApplication(), MainVoicemailActivity.class).putExtra("type", 0);
            MainVoicemailActivity screen = Robolectric.buildActivity(MainVoicemailActivity.class, open).setup().get();
            ListView list = (ListView) screen.findViewById(android.R.id.list);
            Start.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            Shadows.shadowOf(list).populateItems();
            View row = list.getChildAt(0);
            assertEquals("Anna Nowak", ((TextView) row.findViewById(R.id.voicemail_from)).getText().toString().replace('\u00a0', ' '));

            // play: a call to the message's own number, which the voicemail server answers
            row.findViewById(R.id.voicemail_call).performClick();
            Start.await(() -> SiplinkAgent.voicemailType(me.login, id) == 2);

            // edit mode, then the row's remove button deletes it from the box
            Shadows.shadowOf(screen).clickMenuItem(R.id.action_voicemail_edit);
            Shadows.shadowOf(list).populateItems();
            list.getChildAt(0).findViewById(R.id.voicemail_remove).performClick();
            Start.await(() -> SiplinkAgent.voicemailType(me.login, id) == -1);
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            api.stop();
        }
    }
}
