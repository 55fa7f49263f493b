package unique.packagename.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unique.packagename.messages.GroupWithTwo.row;

import android.app.Activity;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.messages.groupchat.dialogs.SetSubjectDialog;

/**
 * The group settings drawer tells who created the group; its admin renames the subject there: the server keeps it, the
 * title shows it and a row tells of it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSubjectTest {

    @Test
    public void theAdminRenamesTheGroup() throws Exception {
        ApiServer api = GroupWithTwo.startApi();
        try {
            GroupWithTwo.create(api);
            Activity chat = GroupWithTwo.chat;
            Shadows.shadowOf(chat).clickMenuItem(R.id.gc_action_messages_settings);
            TextView subject = (TextView) chat.findViewById(R.id.gc_subject_edit);
            Start.await(() -> "Tap to set a subject".equals(subject.getText().toString()));
            String created = ((TextView) chat.findViewById(R.id.gc_group_date)).getText().toString();
            assertTrue(created, created.startsWith("Created ")
                    && created.endsWith(" by " + GroupWithTwo.group.members.get(GroupWithTwo.me.login).name));

            subject.performClick();
            SetSubjectDialog dialog = (SetSubjectDialog) ShadowDialog.getLatestDialog();
            dialog.subjectField.setText("Weekend trip");
            dialog.confirmButton.performClick();

            Start.await(() -> "Weekend trip".equals(GroupWithTwo.group.subject));
            Start.await(() -> GroupWithTwo.rows.getAdapter().getCount() == 2);
            assertEquals("The subject was changed", row(1).get(0));
            assertEquals("Weekend trip", subject.getText().toString());
            assertEquals("Weekend trip", ((TextView) chat.findViewById(R.id.activity_title)).getText().toString());
        } finally {
            api.stop();
        }
    }
}
