/*
 * Chat message record whose status packs flags: 1 marks direction 1, 2 read, 4 archived and 8
 * failed. Static helpers build, read and strip an "~[ID:...]" marker in message text.
 */
package com.jalvatra.messages;

import android.text.TextUtils;

import com.jalvatra.util.Log;

import java.util.Date;
import java.util.UUID;

public class ChatMessage {
	public int type;
	public String address;
	public long messageId;
	public String login;
	public String body;
	public Date date;
	public int status;
	public int attachmentType;
	public String vippieConfirmationId;
	public String subject;

	public ChatMessage(long messageId, int type, String address, String login, String body, Date date,
			int status, int attachmentType, String vippieConfirmationId,
			String subject) {
		this.messageId = messageId;
		this.type = type;
		this.address = address;
		this.login = login;
		this.body = body;
		this.subject = subject;
		this.date = date;
		this.status = status;
		this.attachmentType = attachmentType;
		this.vippieConfirmationId = vippieConfirmationId;
	}

	public final boolean isRead() {
		return (status & 2) != 0;
	}

	public final void markRead() {
		status = status | 2;
	}

	public final boolean isArchived() {
		return (status & 4) != 0;
	}

	public final void setArchived(boolean flag) {
		if (flag)
			status = status | 4;
		else
			status = status & -5;
	}

	public final void markFailed() {
		status = status | 8;
	}

	public final int getDirection() {
		// isIncoming treats direction 1, bit 1 set, as incoming.
		return (status & 1) == 0 ? 0 : 1;
	}

	public final boolean isIncoming() {
		return getDirection() == 1;
	}

	public boolean needsSending() {
		// Sent only when there is no attachment (type -1) and the body does not begin with the
		// location marker.
		return attachmentType == -1 && !body.startsWith("~[LOC J:'");
	}

	public final String getKey() {
		String s;
		if (messageId > 0L) {
			s = String.valueOf(messageId);
		} else {
			Log.warn();
			// Without a positive id the body's hash is the key, so unsaved messages with equal
			// bodies share a key.
			s = String.valueOf(body.hashCode());
		}
		return s;
	}

	public String toString() {
		StringBuilder stringbuilder = new StringBuilder();

		stringbuilder.append("Message [mId=").append(messageId)
				.append(", mType=").append(type).append(", mAddress=")
				.append(address).append(", mLogin=").append(login)
				.append(", mBody=").append(body).append(", mDate=")
				.append(date).append(", mStatus=").append(status)
				.append(", mAttachmentType=").append(attachmentType)
				.append(", mVippieConfirmationId=")
				.append(vippieConfirmationId).append("]");

		return stringbuilder.toString();
	}
	
	public static String createTemporaryId(String uid) {
		if("".equals(uid))
			uid = UUID.randomUUID().toString().substring(2, 8);
		return String.format("~[ID:%s]", uid);
	}
	
	public static String extractBetween(String s, String s1) {
		String s2 = "";
		if(!TextUtils.isEmpty(s)) {
			int i = s.indexOf(s1);
			if(i != -1) {
				int j = s.indexOf("]", i);
				if(j != -1) {
					// Takes the text from the end of s1 to the next ']': "~[ID:abc]hi" with
					// "~[ID:" gives "abc". Empty input or a missing marker or bracket gives "".
					s2 = s.substring(i + s1.length(), j);
				}
			}
		}
		return s2;
	}
	
	public static String stripId(String s) {
		int i = s.indexOf("~[ID:");
		if(i != -1)
			try {
				// Drops everything through the first ']' after the marker, text before the marker
				// too: "x~[ID:abc]hi" becomes "hi". With no ']' the index is -1 and substring(0)
				// keeps the whole string.
				s = s.substring(s.indexOf("]", i)+1);
			}
			catch (Exception e) {
				s = "";
			}
		return s;
	}
	
}
