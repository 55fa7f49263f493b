/*
 * Group message thread whose messages must be InstantMessage objects; it takes its thread id from
 * the last message and builds its title from the group-chat state.
 */
package com.jalvatra.messages;

import android.content.Context;

import com.rcs.tamaapp.R;

import java.util.Vector;

import unique.packagename.messages.groupchat.ConversationState;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.groupchat.GroupInfo;
import unique.packagename.util.StringUtils;

public final class InvitationThread extends MessageThread {
	public long threadId;

	public InvitationThread(Vector vector) {
		super(vector, 2);
		// An empty or null vector leaves threadId at -1.
		if (vector != null && vector.size() > 0)
			threadId = ((InstantMessage) vector.get(vector.size() - 1)).threadId;
		else
			threadId = -1L;
	}

	@Override
	public final String getTitle(Context context) {
		String str = context
				.getString(R.string.msg_threads_invitation);
		// In the INVITED state the title is the invitation text; otherwise it is the group
		// subject, or the generic group-chat text when the group is unknown or its subject is
		// empty.
		if (GroupChatManager.getInstance().getStatus(this.threadId) != ConversationState.INVITED) {
			GroupInfo groupInfo = GroupChatManager.getInstance().getGroup(
					this.threadId);
			if ((groupInfo == null)
					|| (StringUtils.isEmpty(groupInfo.subject)))
				str = context.getString(R.string.msg_threads_group_chat);
			else
				str = groupInfo.subject;
		}
		return str;
	}
}
