/*
 * Receives GroupChatProvider results for one GroupChatActivity and turns them into UI and state
 * changes. Successful results mostly refetch the group, and the fetched group then arrives in
 * onGroupFetched, which caches it in GroupChatManager and marks the conversation LOADED. Status
 * strings are parsed with Integer.valueOf, so a non-numeric status throws NumberFormatException.
 * The status callbacks act only on 200.
 */
package unique.packagename.messages;

import java.util.List;

import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.messages.groupchat.ConversationState;
import unique.packagename.messages.groupchat.GroupChatCallback;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.groupchat.GroupInfo;
import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.MemberStatus;
import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.sip.GroupMessageType;

final class GroupChatListener extends GroupChatCallback {
    final GroupChatActivity owner;

    GroupChatListener(GroupChatActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onEmptyResponse() {
        owner.hideProgress();
        Toast.makeText(owner.hostContext, R.string.gc_api_error_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupJoined() {
        owner.setState(ConversationState.LOADED);
        owner.hideProgress();
        owner.fetchGroup();
        owner.refreshInBackground();
    }

    @Override
    public void onIdReceived(int groupId) {
        // Id 444 resets the conversation to IDLE and locks the drawer; the error toast shows for
        // every id.
        if (groupId == 444) {
            owner.hideProgress();
            owner.setState(ConversationState.IDLE);
            owner.collapseDrawer();
        }
        Toast.makeText(owner.hostContext, R.string.gc_api_error_msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupLeft(String status) {
        // On 200 the state becomes IDLE, the drawer locks and a leave notification is added to the
        // thread.
        if (Integer.valueOf(status) == 200) {
            owner.setState(ConversationState.IDLE);
            owner.collapseDrawer();
            String text = owner.getResources().getString(R.string.gc_notification_group_leave);
            MessageFactory.createMessage(owner.contactAddress, text, GroupMessageType.NOTIFICATION_LEAVE_GROUP);
        }
    }

    @Override
    public void onSubjectChanged(String status) {
        if (Integer.valueOf(status) == 200) {
            owner.fetchGroup();
            owner.refreshInBackground();
        }
    }

    @Override
    public void onGroupFetched(GroupInfo group) {
        // When the drawer is in admin mode, each member marked LEFT is deleted on the server, each
        // deletion showing the progress dialog with no popup to dismiss.
        for (GroupMember member : (List<GroupMember>) group.members) {
            if (owner.isAdmin() && member.status == MemberStatus.LEFT) {
                owner.deleteMember(new ResolvedMember(member), null);
            }
        }
        // onGroupLoaded either finishes a pending creation by joining, or applies the group to the
        // title and drawer.
        owner.onGroupLoaded(group);
        if (group != null) {
            GroupChatManager.getInstance().updateGroup(owner.getGroupId(), group);
        }
        owner.setState(ConversationState.LOADED);
    }

    @Override
    public void onGroupCreated(long id) {
        owner.hideProgress();
        // The new id becomes contactAddress, which makes isExistingGroup true and lets getGroupId
        // return it for this fetch and later calls.
        owner.contactAddress = String.valueOf(id);
        owner.fetchGroup();
        // This notification lets refreshList show the empty-group view while it is the thread's
        // only message.
        MessageFactory.createMessage(owner.contactAddress, "", GroupMessageType.NOTIFICATION_NEW_GROUP);
        owner.updateSendState();
    }

    @Override
    public void onMemberAdded(String status) {
        if (Integer.valueOf(status) == 200) {
            owner.fetchGroup();
        }
    }

    @Override
    public void onMemberDeleted(String status) {
        handleStatus(status);
    }

    @Override
    public void onAdminAdded(String status) {
        handleStatus(status);
    }

    @Override
    public void onAdminRemoved(String status) {
        handleStatus(status);
    }

    /**
     * Shared success path for member and admin changes: it hides the progress shown by the
     * request, then refetches the group and the avatar.
     */
    private void handleStatus(String status) {
        if (Integer.valueOf(status) == 200) {
            owner.hideProgress();
            owner.fetchGroup();
            owner.refreshInBackground();
        }
    }
}
