/*
 * Bridges member-list events to the group chat drawer. A count change updates the drawer's
 * participant count directly. Added, left and deleted members go to the drawer listener as
 * onParticipantAdded, onParticipantRemoved and onParticipantUpdated, and each is skipped when no
 * drawer listener is set.
 */
package unique.packagename.messages.widget;

import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.list.GroupMemberListener;

final class GroupChatMembersListener implements
			GroupMemberListener {

		final GroupChatDrawer drawer;

		GroupChatMembersListener(GroupChatDrawer drawer) {
			this.drawer = drawer;
		}

		@Override
		public void onMemberAdded(GroupMember member) {
			if (drawer.drawerListener != null)
				drawer.drawerListener.onParticipantAdded(member);
		}

		@Override
		public void onMemberCountChanged(int count) {
			drawer.setParticipantsCount(count);
		}

		@Override
		public void onMemberLeft(GroupMember member) {
			if (drawer.drawerListener != null)
				drawer.drawerListener.onParticipantRemoved(member);
		}

		@Override
		public void onMemberDeleted(GroupMember member) {
			if (drawer.drawerListener != null)
				drawer.drawerListener.onParticipantUpdated(member);
		}

	}
