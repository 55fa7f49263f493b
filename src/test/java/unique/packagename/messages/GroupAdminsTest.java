package unique.packagename.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;

/** The group's admin makes a member admin through the member's context menu in the drawer, then takes it back. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdminsTest {

    @Test
    public void theAdminAddsAndRemovesAnAdmin() throws Exception {
        ApiServer api = GroupWithTwo.startApi();
        try {
            GroupWithTwo.create(api);
            ApiServer.Member carol = GroupWithTwo.group.members.get(GroupWithTwo.carol.login);
            GroupWithTwo.openSettings();
            ListView members = (ListView) GroupWithTwo.chat.findViewById(R.id.gc_drawer_list);

            GroupWithTwo.memberMenu("Carol", "Make admin");
            Start.await(() -> carol.admin);
            Start.await(() -> rowOf(members, "Carol").contains("Admin"));

            GroupWithTwo.memberMenu("Carol", "Remove admin");
            Start.await(() -> !carol.admin);
            Start.await(() -> !rowOf(members, "Carol").contains("Admin"));
            assertFalse(GroupWithTwo.group.members.get(GroupWithTwo.bob.login).admin);
            assertTrue(GroupWithTwo.group.members.get(GroupWithTwo.me.login).admin);
        } finally {
            api.stop();
        }
    }

    /** The texts of the drawer's member row that shows the name (empty if none does). */
    private static java.util.List<String> rowOf(ListView members, String name) {
        for (int i = 0; i < members.getAdapter().getCount(); i++) {
            View row = members.getAdapter().getView(i, null, members);
            if (GroupWithTwo.texts(row).contains(name)) {
                return GroupWithTwo.texts(row);
            }
        }
        return new java.util.ArrayList<>();
    }
}
