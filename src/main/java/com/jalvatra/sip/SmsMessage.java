/*
 * Immutable value holding one SMS's sender and recipient URIs, its id, its time and its text.
 * toString prints every field, including the full message text.
 */
package com.jalvatra.sip;

import java.util.Date;

/**
 * One SMS of a siplink "sms messages" reply (SmsXmlHandler).
 */
public final class SmsMessage {

	public final SipUri from;
	public final String smsId;
	public final SipUri to;
	public final Date date;
	public final String text;

	public SmsMessage(SipUri from, String smsId, SipUri to, Date date, String text) {
		this.from = from;
		this.smsId = smsId;
		this.to = to;
		this.date = date;
		this.text = text;
	}

	@Override
	public String toString() {
		return "SmsMessage [from=" + from + ", smsId=" + smsId + ", to=" + to + ", date=" + date + ", text=" + text + "]";
	}
}
