/*
 * Callbacks through which the group chat drawer's click, menu and member listeners report user
 * actions: subject edits, invites, participant changes, viewing participants, leaving and closing.
 */
package unique.packagename.messages.widget;

import unique.packagename.messages.groupchat.GroupMember;

public interface GroupChatDrawerListener {

	void onSubjectChanged(String subject);

	void onInviteUsers();

	void onAddParticipants();

	void onParticipantAdded(GroupMember member);

	void onParticipantRemoved(GroupMember member);

	void onParticipantUpdated(GroupMember member);

	void onViewParticipants();

	void onLeaveGroup();

	void onDrawerClosed();
}
