/*
 * Conversation over a Vector of ChatMessage objects, with the last element taken as the newest.
 * The name comes from that message's address; the title is computed once and cached, and only
 * setContact recomputes it, so setting displayName or contact directly leaves it unchanged.
 */
package com.jalvatra.messages;

import android.content.Context;

import com.rcs.tamaapp.R;
import com.jalvatra.contacts.Contact;
import com.jalvatra.util.Log;

import java.util.Vector;

import unique.packagename.VippieApplication;

public class MessageThread {
	public String displayName;
	public Vector messages;
	public int type;
	private String title;
	public Object contact;
	public Boolean unread;

	public MessageThread(Vector vector, int i) {
		messages = vector;
		type = i;
		if (vector != null && vector.size() > 0)
			displayName = ((ChatMessage) vector.get(vector.size() - 1)).address;
		else
			displayName = "Error";
		title = computeTitle();
	}

	public final ChatMessage getLastMessage() {
		if (messages != null)
			return (ChatMessage) messages.get(messages.size() - 1);
		else
			return null;
	}

	public final void setContact(Object obj) {
		contact = obj;
		title = computeTitle();
	}

	public final int countUnread() {
		boolean flag = false;
		int i = 0;
		// Counts messages with status bits 1 and 2 both clear: statuses 0 and 8 count, while 1, 2
		// and 3 do not. It also sets the unread field.
		for (int j = messages.size() - 1; j >= 0; j--) {
			ChatMessage message2 = (ChatMessage) messages.get(j);
			if (message2.getDirection() == 0 && !message2.isRead()) {
				flag = true;
				i++;
			}
		}
		unread = Boolean.valueOf(flag);
		return i;
	}

	public final boolean isIntegrated() {
		return getLastMessage().login.startsWith("int");
	}

	public final boolean isGroup() {
		// 2 is the type InvitationThread passes, so those threads report as group threads.
		if (type == 2)
			return true;
		else
			return false;
	}

	private String computeTitle() {
		String s;

		s = displayName;
		Object obj = contact;
		if (obj != null && (obj instanceof Contact)){
			(new StringBuilder("Messages list adapter, mContact: ")).append(displayName);
			Log.debug();
			s = VippieApplication.getContactDisplayName((Contact) obj, displayName);
		}
		return s;
	}

	public String getTitle(Context context) {
		final String currentTitle = title;
		// A title equal to the user's own login shows as the localized "me" text.
		if (currentTitle.equals(VippieApplication.getSettings().getLogin()))
			return context.getString(R.string.messages_me);
		
		return currentTitle;
	}

}
