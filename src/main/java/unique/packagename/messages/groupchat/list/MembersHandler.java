/*
 * Applies a loaded member list on the handler's thread. It copies the list into adapter.members,
 * reports the non-DELETED count to the listener when one is set, and then refreshes the list.
 */
package unique.packagename.messages.groupchat.list;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.MemberStatus;

final class MembersHandler extends Handler {

	final GroupMemberListAdapter adapter;

	MembersHandler(final GroupMemberListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(final android.os.Message msg) {
		switch (msg.what) {
		case 0:
			final List members = (List) msg.obj;
			// The copy means later changes to the loader's list do not reach the displayed list.
			adapter.members = new ArrayList(members);
			if (adapter.listener != null) {
				int count = 0;
				for (GroupMember member : (List<GroupMember>) members) {

					if (member.status != MemberStatus.DELETED) {
						++count;
					}
				}

				adapter.listener.onMemberCountChanged(count);
			}
			adapter.notifyDataSetChanged();
		}
	}

}
