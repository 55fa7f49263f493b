/*
 * Runs on the worker thread that GroupMemberListAdapter.reloadItems starts. It turns the adapter's
 * raw items into the displayed list and hands that list to uiHandler, where MembersHandler applies
 * it.
 */
package unique.packagename.messages.groupchat.list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unique.packagename.messages.GroupChatActivity;
import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.MemberStatus;
import unique.packagename.messages.groupchat.ResolvedMember;

/**
 * Filters out DELETED and LEFT members, sorts the rest by name and appends the
 * getAccountLogin() match at the end.
 */
final class MembersLoader implements Runnable {
	final GroupMemberListAdapter adapter;

	MembersLoader(final GroupMemberListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		final List members = new ArrayList(adapter.items.size());
		GroupMember me = null;
		for (GroupMember member : (List<GroupMember>) adapter.items) {
			if (member.login.equals(GroupChatActivity.getAccountLogin()))
				me = member;
			// The account member skips this filter: it is appended after sorting even when its
			// status is LEFT or DELETED.
			if (member.status != MemberStatus.DELETED && member.status != MemberStatus.LEFT) {
				if (!member.equals(me)) {
					ResolvedMember resolved = new ResolvedMember(member);
					members.add(resolved);
				}
			}
		}

		// Only the other members are sorted, so the account member always ends up last.
		Collections.sort(members, new NameComparator(adapter));
		if (me != null) {
			members.add(new ResolvedMember(me));
		}

		// obtainMessage(0, members) sets what to 0, the case that MembersHandler handles.
		final android.os.Message message = adapter.uiHandler.obtainMessage(0, members);
		adapter.uiHandler.sendMessage(message);
	}
}
