package unique.packagename.messages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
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

/**
 * Bob makes a group with the user and Carol: the user's app tells of the invitation in a notice; tapping it opens the
 * group, which joins it (the server marks the user joined), shows its subject, and the user's text reaches the group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {

    @Test
    public void anInvitedUserJoinsTheGroup() throws Exception {
        ApiServer api = GroupWithTwo.startApi();
        try {
            GroupWithTwo.logIn(api);
            GroupWithTwo.bob.firstName = "Bob";
            long id = api.createGroup(GroupWithTwo.bob.login, "Weekend trip", GroupWithTwo.me.login,
                    GroupWithTwo.carol.login);
            ApiServer.Group group = api.groups.get(id);
            ApiServer.Member me = group.members.get(GroupWithTwo.me.login);

            Notification[] invite = new Notification[1];
            Start.await(() -> (invite[0] = noticeOf(String.valueOf(id))) != null);
            assertEquals("Bob invites you to a group chat", invite[0].extras.getString(Notification.EXTRA_TEXT));
            assertEquals("w", me.status);

            Intent open = Shadows.shadowOf(invite[0].contentIntent).getSavedIntent();
            Activity chat = Robolectric.buildActivity(MessagesFragmentActivity.class, open).setup().get();
            Start.await(() -> "j".equals(me.status));
            TextView title = (TextView) chat.findViewById(R.id.activity_title);
            Start.await(() -> "Weekend trip".equals(title.getText().toString()));

            ((EditText) chat.findViewById(R.id.edt_message_content)).setText("Count me in");
            chat.findViewById(R.id.btn_message_send).performClick();
            Start.await(() -> group.messages.size() == 1);
            assertEquals(me.login, group.messages.get(0)[1]);
            assertEquals("Count me in", group.messages.get(0)[2]);
            ListView rows = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> GroupWithTwo.firstTexts(rows).contains("Count me in"));
        } finally {
            api.stop();
        }
    }

    /** The app's notice that opens the group with the id, or null. */
    private static Notification noticeOf(String groupId) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : Shadows.shadowOf(manager).getAllNotifications()) {
            Intent intent = n.contentIntent == null ? null : Shadows.shadowOf(n.contentIntent).getSavedIntent();
            if (intent != null && groupId.equals(intent.getStringExtra("EXTRA_ADDRESS"))) {
                return n;
            }
        }
        return null;
    }
}
