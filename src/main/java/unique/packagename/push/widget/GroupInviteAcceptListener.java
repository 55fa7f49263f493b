/*
 * Accept button of a group chat invite: asks the content's service to join the group under the
 * current account address, then puts the content into its loading state.
 */
package unique.packagename.push.widget;

import android.view.View;

import unique.packagename.messages.GroupChatActivity;

final class GroupInviteAcceptListener implements View.OnClickListener {

    private final PushGroupChatInviteContent content;

    GroupInviteAcceptListener(PushGroupChatInviteContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        // groupId is held as a string, so Long.parseLong throws NumberFormatException here if it
        // is not a decimal long, and loading is then never set.
        content.service.joinGroup(Long.parseLong(content.groupId), GroupChatActivity.getAccountAddress());
        content.setLoading(true);
    }

}
