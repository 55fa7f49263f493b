package com.jalvatra.messages;

import java.util.Date;

import unique.packagename.sip.GroupMessageType;

public final class InstantMessage extends ChatMessage {
	public long threadId;
	public GroupMessageType type2;

	public InstantMessage(long l, long l1, GroupMessageType groupmessagetype,
			String s, String s1, String s2, Date date,
			int i, int j, String s3, String s4) {
		// Every instant message is created with type 2.
		super(l, 2, s, s1, s2, date, i, j, s3, s4);
		type2 = groupmessagetype;
		threadId = l1;
	}

	@Override
	public final boolean needsSending() {
		// Only MESSAGE entries are sent; this replaces the attachment and location check in
		// ChatMessage.
		return type2 == GroupMessageType.MESSAGE;
	}

	public static ChatMessage newChatMessage(GroupMessageType groupmessagetype, long l, String s, String s1, String s2, Date date,
			int i, String s3) {
		// messageId -1 marks the message unsaved, so getKey falls back to the body hash.
		return new InstantMessage(-1L, l, groupmessagetype, s, s1, s2,
				date, 0, i, "", s3);
	}

	/**
	 * Formats a date as the message tables store it: "yyyy-MM-dd HH:mm:ss" in the default time
	 * zone, the form DateUtils.parseDate reads back.
	 */
	public static String formatDate(Date date) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(date);
	}

	public static ChatMessage newSmsMessage(GroupMessageType groupmessagetype, long l, String s, Date date, int i, String s1, String s2) {
		// Status 1 sets bit 0, so getDirection() returns 1 for these messages.
		return new InstantMessage(-1L, l, groupmessagetype,
				"", "", s, date, 1, i, s1, s2);
	}
}
