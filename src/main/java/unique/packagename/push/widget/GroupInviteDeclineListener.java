package unique.packagename.push.widget;

import android.view.View;

import unique.packagename.messages.GroupChatActivity;

final class GroupInviteDeclineListener implements View.OnClickListener {

    private final PushGroupChatInviteContent content;

    GroupInviteDeclineListener(PushGroupChatInviteContent _content) {
        content = _content;
    }

    @Override
    public final void onClick(View v) {
        // Declines through the service's leaveGroup, then shows loading; groupId must parse as a
        // long.
        content.service.leaveGroup(Long.parseLong(content.groupId), GroupChatActivity.getAccountAddress());
        content.setLoading(true);
    }

}
