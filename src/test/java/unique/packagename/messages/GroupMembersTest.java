package unique.packagename.messages;

import static org.junit.Assert.assertEquals;
import static unique.packagename.messages.GroupWithTwo.row;

import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.ui.dialog.CustomDialog;

/**
 * The group's admin adds a contact through the drawer's invite row and removes a member through the member's context
 * menu: the server's member list follows, and a row tells of each change. A member who leaves is removed by the admin's
 * app.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {

    @Test
    public void theAdminAddsAndRemovesAMember() throws Exception {
        ApiServer api = GroupWithTwo.startApi();
        try {
            GroupWithTwo.create(api);
            ApiServer.Group group = GroupWithTwo.group;
            GroupWithTwo.openSettings();
            TextView participants = (TextView) GroupWithTwo.chat.findViewById(R.id.gc_participants_text);
            Start.await(() -> "Participants (3)".equals(participants.getText().toString()));

            GroupWithTwo.chat.findViewById(R.id.gc_add_member_container).performClick();
            GroupWithTwo.pick(GroupWithTwo.chat, "Dave");
            Start.await(() -> group.members.containsKey(GroupWithTwo.dave.login));
            Start.await(() -> GroupWithTwo.rows.getAdapter().getCount() == 2);
            assertEquals("Dave added", row(1).get(0));
            Start.await(() -> "Participants (4)".equals(participants.getText().toString()));

            GroupWithTwo.memberMenu("Bob", "Remove from group");
            CustomDialog confirm = (CustomDialog) ShadowDialog.getLatestDialog();
            assertEquals("Remove Bob from the group?",
                    ((TextView) confirm.findViewById(R.id.groupchat_dialog_remove_user)).getText().toString());
            confirm.positiveButton.performClick();
            Start.await(() -> "d".equals(group.members.get(GroupWithTwo.bob.login).status));
            Start.await(() -> GroupWithTwo.rows.getAdapter().getCount() == 3);
            assertEquals("Bob removed", row(2).get(0));
            Start.await(() -> "Participants (3)".equals(participants.getText().toString()));

            // a member who leaves by their own phone is told of, and the admin's app removes them from the group
            api.leaveGroup(group.id, GroupWithTwo.carol.login);
            Start.await(() -> "d".equals(group.members.get(GroupWithTwo.carol.login).status));
            Start.await(() -> "Participants (2)".equals(participants.getText().toString()));
            GroupWithTwo.settle(2000);
            assertEquals(Arrays.asList("New group chat", "Dave added", "Bob removed", "Carol left", "Carol removed"),
                    GroupWithTwo.firstTexts(GroupWithTwo.rows));
        } finally {
            api.stop();
        }
    }
}
