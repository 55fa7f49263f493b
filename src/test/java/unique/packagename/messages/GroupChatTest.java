package unique.packagename.messages;

import static org.junit.Assert.assertEquals;
import static unique.packagename.messages.GroupWithTwo.row;

import android.widget.EditText;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.messages.groupchat.GroupChatManager;

/**
 * A group is created with two contacts picked from the address book (its "new group" row shows); a text goes to
 * the group API, and a member's text arrives over SIP and shows with the member's name. The chat's screen built
 * anew leaves no listener of its old list behind.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Test
    public void aGroupIsCreatedAndChatsWithItsMembers() throws Exception {
        ApiServer api = GroupWithTwo.startApi();
        try {
            GroupWithTwo.create(api);
            ApiServer.Group group = GroupWithTwo.group;
            assertEquals(Arrays.asList(GroupWithTwo.me.login, GroupWithTwo.bob.login, GroupWithTwo.carol.login),
                    new ArrayList<>(group.members.keySet()));

            ((EditText) GroupWithTwo.chat.findViewById(R.id.edt_message_content)).setText("Hello group");
            GroupWithTwo.chat.findViewById(R.id.btn_message_send).performClick();
            Start.await(() -> group.messages.size() == 1 && GroupWithTwo.rows.getAdapter().getCount() == 2);
            assertEquals(GroupWithTwo.me.login, group.messages.get(0)[1]);
            assertEquals("Hello group", group.messages.get(0)[2]);
            assertEquals("Hello group", row(1).get(0));

            api.postGroupMessage(group.id, GroupWithTwo.bob.login, "Hi all");
            Start.await(() -> GroupWithTwo.rows.getAdapter().getCount() == 3);
            assertEquals(Arrays.asList("Bob", "Hi all"), row(2).subList(0, 2));

            // the chat's screen built anew leaves no listener of its old message list behind
            Set<?> listeners = ReflectionHelpers.getField(GroupChatManager.getInstance(), "listeners");
            int shown = listeners.size();
            GroupWithTwo.chat.recreate();
            ShadowLooper.idleMainLooper();
            assertEquals(shown, listeners.size());
        } finally {
            api.stop();
        }
    }
}
