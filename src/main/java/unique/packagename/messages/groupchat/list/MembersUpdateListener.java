/*
 * Rebuilds the message adapter's login-to-display-name map when its group changes, then redraws
 * the list so that sender labels pick up the new names.
 */
package unique.packagename.messages.groupchat.list;

import java.util.HashMap;
import java.util.List;

import unique.packagename.messages.groupchat.GroupChangeListener;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.ResolvedMember;

final class MembersUpdateListener implements GroupChangeListener {
	
	final GroupChatMessageAdapter messageAdapter;

	MembersUpdateListener(final GroupChatMessageAdapter messageAdapter) {
		this.messageAdapter = messageAdapter;
	}

	@Override
	public final void onGroupChanged(final long groupId) {
		// Changes to any group other than the adapter's current groupId are ignored.
		if (messageAdapter.groupId == groupId) {
			final List<GroupMember> members = GroupChatManager.getInstance().getMembers(groupId);
			// A fresh map replaces the old one, so members removed from the group drop out; if
			// logins repeat, the last display name wins.
			messageAdapter.nicknames = new HashMap(members.size());
			for (GroupMember member : members) {
				ResolvedMember resolved = new ResolvedMember(member);
				messageAdapter.nicknames.put(resolved.login, resolved.displayName);
			}
			messageAdapter.notifyDataSetChanged();
		}

	}

}
