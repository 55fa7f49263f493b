/*
 * Classifies a SIP message by the first marker found anywhere in its body, checking the constants
 * in declaration order.
 */
package unique.packagename.sip;

import com.jalvatra.sip.SipMessage;

public enum MessageType {
	GROUPCHAT_MSG("~[GC"), NORMAL_MSG("~[ID:"), CONFIRMATION_MSG("~[CONF:"), READ_MSG(
			"~[READ:"), UNKNOWN_TYPE("");

	private String marker;

	private MessageType(String marker) {
		this.marker = marker;
	}

	public static MessageType fromMessage(SipMessage message) {
		String body = message.body;
		MessageType[] values = MessageType.values();
		// Order matters: a body that contains several markers gets the earliest declared type.
		for (MessageType type : values) {
			if (body.indexOf(type.marker) != -1) {
				return type;
			}
		}

		return UNKNOWN_TYPE;
	}

}
