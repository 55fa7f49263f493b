package unique.packagename.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unique.packagename.messages.GroupWithTwo.row;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.ui.dialog.CustomDialog;

/**
 * The user leaves the group from the drawer and confirms: the server marks the user as gone, the chat's messages
 * give way to the "you left" row and the chat's send bar closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupLeaveTest {

    @Test
    public void theUserLeavesTheGroup() throws Exception {
        ApiServer api = GroupWithTwo.startApi();
        try {
            GroupWithTwo.create(api);
            ApiServer.Member me = GroupWithTwo.group.members.get(GroupWithTwo.me.login);
            GroupWithTwo.openSettings();
            Start.await(() -> GroupWithTwo.texts(GroupWithTwo.chat.findViewById(R.id.gc_action_btn_container))
                    .contains("Leave group"));

            GroupWithTwo.chat.findViewById(R.id.gc_action_btn_container).performClick();
            CustomDialog confirm = (CustomDialog) ShadowDialog.getLatestDialog();
            assertEquals("Leave", confirm.positiveButton.getText().toString());
            confirm.positiveButton.performClick();
            Start.await(() -> "l".equals(me.status));
            Start.await(() -> GroupWithTwo.rows.getAdapter().getCount() == 1
                    && "You left the group chat".equals(row(0).get(0)));
            assertFalse(GroupWithTwo.chat.findViewById(R.id.messages_bottom_bar_container).isShown());
        } finally {
            api.stop();
        }
    }
}
