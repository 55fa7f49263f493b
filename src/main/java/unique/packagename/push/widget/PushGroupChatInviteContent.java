/*
 * Shows a group chat invitation popup. setNotificationContentFromIntent writes the inviter into
 * the text, puts both this view and the listener into the loading state and asks GroupChatProvider
 * for the group named by gid. The provider answers through the GroupInviteCallback built around
 * this view, setInviteContent fills the subject, and the join and decline listeners act on
 * groupId.
 */
package unique.packagename.push.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.messages.groupchat.GroupChatProvider;
import unique.packagename.messages.groupchat.GroupInfo;

/**
 * Group chat invitation popup (extras gid = group id, cdn / cl = who invites): the group is
 * fetched, then joined or left.
 */
public class PushGroupChatInviteContent extends PushNotificationView {

    final GroupInviteListener listener;
    final Context context;
    String groupId;
    GroupChatProvider service;

    public PushGroupChatInviteContent(Context context, GroupInviteListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // One provider is created per view, so every fetch from this popup reports to the same
        // callback.
        service = new GroupChatProvider(new GroupInviteCallback(this));
        findViewById(R.id.push_group_invite_join).setOnClickListener(new GroupInviteAcceptListener(this));
        findViewById(R.id.push_group_invite_decline).setOnClickListener(new GroupInviteDeclineListener(this));
    }

    @Override
    protected int getNotificationLayout() {
        return R.layout.push_group_chat_invite;
    }

    @Override
    public void setNotificationContentFromIntent(Intent extras) {
        groupId = extras.getStringExtra("gid");
        // The inviter prefers cdn, then cl; when both are missing the string gets an empty
        // argument.
        String inviter = extras.getStringExtra("cdn") != null ? extras.getStringExtra("cdn") : extras.getStringExtra("cl");
        ((TextView) findViewById(R.id.push_group_invite_text)).setText(
                context.getString(R.string.push_group_invite_text, inviter != null ? inviter : ""));
        // The buttons are disabled before the fetch starts and stay unusable until
        // setLoading(false) is called.
        setLoading(true);
        listener.setLoading(true);
        // gid must be a decimal number: "1234" becomes 1234L, while a null or non-numeric value
        // makes Long.parseLong throw NumberFormatException.
        service.fetchGroup(Long.parseLong(groupId));
    }

    final void setInviteContent(GroupInfo group) {
        ((TextView) findViewById(R.id.push_group_invite_subject)).setText(group.subject);
    }

    /** While a request runs the buttons are disabled. */
    final void setLoading(boolean loading) {
        findViewById(R.id.push_group_invite_join).setEnabled(!loading);
        findViewById(R.id.push_group_invite_decline).setEnabled(!loading);
        findViewById(R.id.push_group_invite_progress).setVisibility(loading ? View.VISIBLE : View.GONE);
    }

}
