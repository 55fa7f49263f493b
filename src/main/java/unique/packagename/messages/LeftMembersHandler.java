package unique.packagename.messages;

import android.os.Message;

import java.util.List;

import unique.packagename.messages.groupchat.GroupInfo;
import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.MemberStatus;
import unique.packagename.messages.groupchat.ResolvedMember;

/**
 * Handler that processes received group info and drops the last member
 * who left the group.
 */
final class LeftMembersHandler extends ChatHandler {
    final GroupChatActivity fragment;

    private LeftMembersHandler(GroupChatActivity fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    @Override
	public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            // Only what == 3 is handled here. ChatHandler has already seen every message, because
            // super runs first.
            case 3: { // carries the group info

                GroupMember leftMember = null;
                GroupInfo group = (GroupInfo) msg.obj;
                for (GroupMember member : group.members) {
                    // Every LEFT member gets deleteMember with a null dialog while isAdmin()
                    // holds. Only the last one found is removed from the list.
                    if (this.fragment.isAdmin()
                            && member.status == MemberStatus.LEFT) {
                        this.fragment.deleteMember(new ResolvedMember(member),
                                null);
                        leftMember = member;

                    }
                }
                if (leftMember != null) {
                    group.members.remove(leftMember);
                }
                // Runs even when no member was removed.
                this.fragment.onGroupLoaded(group);
                this.fragment.updateSendState();
                break;
            }
        }
    }

    /**
     * The byte argument is ignored.
     */
    LeftMembersHandler(GroupChatActivity groupChatActivity, byte b) {
        this(groupChatActivity);
    }

}
