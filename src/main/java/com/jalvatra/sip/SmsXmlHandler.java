/*
 * Reads an XML list of SMS messages with SAX and collects one SmsMessage for each sms_message
 * element. startElement picks a parse state from the element's local name, and characters appends
 * text to the field that state selects. endElement resets the state and, at the end of each
 * sms_message, builds the message from the collected fields. Text is collected only inside the
 * named leaf elements; any other element switches collection off.
 */
package com.jalvatra.sip;

import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import unique.packagename.util.DateUtils;

public final class SmsXmlHandler extends DefaultHandler {

        /**
         * Null until sms_messages starts, and parseSmsList returns this list. An sms_message
         * arriving before it throws a NullPointerException, which makes parseSmsList return null.
         */
        List <SmsMessage>messages = null;
        
        private Date deliveryTime;
		private String deliveryTimeText;
		private String fromNumber;
		private String text;
		private String displayName;
		private String smsId;
		private String toNumber;
		/**
		 * 0 means text is ignored; the values 3 to 8 select the field that characters fills.
		 */
		private int parseState;

		@Override
        public final void startDocument () {
                this.parseState = 0;
        }

        @Override
        public final void endDocument () {
                this.parseState = 0;
        }

        @Override
        public final void startElement (final String uri, final String name,
                                                          final String qName, final Attributes atts) {
                if (name.equals("sms_messages")) {
                        this.parseState = 1;
                        messages = new LinkedList <SmsMessage>();
                } else if (name.equals("sms_message")) {
                        // Each sms_message clears every field, so values do not carry over from
                        // the previous message; deliveryTimeText is cleared only when
                        // delivery_time starts.
                        this.parseState = 2;
                        fromNumber = null;
						this.toNumber = null;
                        this.deliveryTime = null;
                        this.text = null;
                        this.displayName = null;
                        this.smsId = null;
                } else if (name.equals("from_number")) {
                        this.parseState = 3;
                } else if (name.equals("to_number")) {
						this.parseState = 5;
                } else if (name.equals("id_sms")) {
                        this.parseState = 4;
                } else if (name.equals("delivery_time")) {
                        this.parseState = 6;
                        this.deliveryTimeText = null;
                } else if (name.equals("sms_text")) {
                        this.parseState = 7;
                } else if (name.equals("display_name")) {
                        this.parseState = 8;
                } else {
                        parseState = 0;
                }
        }

        @Override
        public final void endElement (final String uri, final String name,
                                                        final String qName) {
							// Resetting to 0 at every end tag means text after a closing tag, such
							// as whitespace between elements, is not collected.
							this.parseState = 0;
							if (name.equals("delivery_time") && this.deliveryTimeText != null) {
								try {
									// An unparseable delivery time is logged and leaves
									// deliveryTime null.
									this.deliveryTime = DateUtils.parse(this.deliveryTimeText);
								} catch (ParseException e) {
									com.jalvatra.util.Log.info(e);
								}
							}
							final SipUri from = SipUri.parse(fromNumber);
							if (name.equals("sms_message")) {
                                // The sender URI uses the raw number as its user, along with the
                                // display name; fields whose elements were missing stay null.
                                final SmsMessage message
                                        = new SmsMessage(new SipUri(fromNumber, "", displayName, ""),
                                                         smsId, SipUri.parse(toNumber), deliveryTime, text);
                                this.messages.add(message);
                                new StringBuilder().append("SIPLINK_COMMAND SMS parsed: ").append(message);
                                com.jalvatra.util.Log.trace();

                        }
        }

        @Override
        public final void characters (final char ch[], final int start, final int length) {
                switch (this.parseState) {
                case 3:
                        this.fromNumber = appendChunk(this.fromNumber, ch, start, length);
                        break;
                case 4:
                        this.smsId = appendChunk(this.smsId, ch, start, length);
                        break;
                case 5:
					this.toNumber = appendChunk(this.toNumber, ch, start, length);
					break;
                case 6: {
						this.deliveryTimeText = appendChunk(this.deliveryTimeText, ch, start, length);
					}
					break;
				case 7:
                        if (this.text == null) {
                                this.text = new String (ch, start, length);
                        } else {
                                this.text += new String (ch, start, length);
                        }
                        break;
                case 8:
                        this.displayName = appendChunk(this.displayName, ch, start, length);
                        break;
                default:
                        break;
                }
        }

        /**
         * Returns the chunk alone when prev is null, so null followed by chunks "12" and "34"
         * gives "1234".
         */
        private static String appendChunk (final String prev, final char ch[], final int start, final int length) {
                final String chunk = new String (ch, start, length);
                return prev == null ? chunk : prev + chunk;
        }
}
