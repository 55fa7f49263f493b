/*
 * Forwards group drawer events to the owning GroupChatActivity, mostly as direct calls on it. Only
 * a subject change does work of its own: it updates the shown title at once, then sends the new
 * subject through the activity's provider in a SetGroupSubjectTask. Participant events pass the
 * GroupMember on unchanged or wrapped in a ResolvedMember. Closing the drawer restores the options
 * menu.
 */
package unique.packagename.messages;

import android.os.Bundle;

import com.jalvatra.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.features.profile.MyProfileActivity;
import unique.packagename.messages.groupchat.GroupChatProvider;
import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.ResolvedMember;
import unique.packagename.messages.groupchat.SetGroupSubjectTask;
import unique.packagename.messages.widget.GroupChatDrawerListener;

final class GroupMembersListener implements GroupChatDrawerListener {
    final GroupChatActivity fragment;

    GroupMembersListener(GroupChatActivity f) {
        this.fragment = f;
    }

    @Override
    public final void onSubjectChanged(String newSubject) {
        // A null subject is ignored; otherwise the local title changes before the task runs,
        // without waiting for its result.
        if (newSubject != null) {
            this.fragment.title = newSubject;
            this.fragment.updateTitle();
            GroupChatProvider provider = this.fragment.provider;
            long groupId = this.fragment.getGroupId();
            String displayName = GroupChatActivity.getAccountAddress();
            // The request carries the group id under "id", the new subject under "gs" and the
            // getAccountAddress() result under "dn".
            JSONObject sgsObj = new JSONObject();
            try {
                sgsObj.put("id", groupId);
                sgsObj.put("gs", newSubject);
                sgsObj.put("dn", displayName);
                new SetGroupSubjectTask(provider, sgsObj)
                        .execute(new Void[0]);
            } catch (JSONException e) {
                // If building the JSON fails, the error is logged, no task starts, and the title
                // set above stays.
                Log.trace("GroupChatProvider delMember Json error: ", e);
            }
        }
    }

    @Override
    public final void onParticipantAdded(GroupMember member) {
        // The member is passed straight to confirmDeleteMember.
        this.fragment.confirmDeleteMember(member);
    }

    @Override
    public final void onLeaveGroup() {
        this.fragment.confirmLeaveGroup();
    }

    @Override
    public final void onAddParticipants() {

        // The picker receives the getMemberIds() result under the "contacts" key.
        Bundle addMsgExras = new Bundle();
        addMsgExras
                .putLongArray("contacts", this.fragment.getMemberIds());
        this.fragment.threadManager.startPickWith(addMsgExras);
    }

    @Override
    public final void onParticipantRemoved(GroupMember member) {
        // The member is wrapped in a ResolvedMember before it is handed to addAdmin.
        ResolvedMember m = new ResolvedMember(member);
        this.fragment.addAdmin(m);
    }

    @Override
    public final void onParticipantUpdated(GroupMember participant) {
        // Wrapped the same way before it is handed to removeAdmin.
        ResolvedMember m = new ResolvedMember(participant);
        this.fragment.removeAdmin(m);
    }

    @Override
    public final void onViewParticipants() {
        // Builds the avatar dialog from MyProfileActivity with the activity's host context and
        // false, then shows it.
        MyProfileActivity.createAvatarDialog(
                this.fragment.hostContext, false).create().show();
    }

    @Override
    public final void onInviteUsers() {
        this.fragment.deleteLastThreadEntry();
    }

    @Override
    public final void onDrawerClosed() {
        this.fragment.setHasOptionsMenu(true);
        // drawerLayout can be null, in which case only the options menu is restored.
        if (this.fragment.drawerLayout != null) {
            this.fragment.drawerLayout.closeDrawers();
        }
    }
}
