/*
 * Callbacks for member-list changes; MembersHandler calls onMemberCountChanged after each reload.
 */
package unique.packagename.messages.groupchat.list;

import unique.packagename.messages.groupchat.GroupMember;

public interface GroupMemberListener {
	public void onMemberCountChanged(int count);

	public void onMemberAdded(GroupMember member);

	public void onMemberLeft(GroupMember member);

	public void onMemberDeleted(GroupMember member);
}
