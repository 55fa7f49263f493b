/*
 * Builds plain-text SIPLINK_COMMAND messages for voicemail requests and sends them through the
 * account's message handler. It also parses and dispatches incoming command lines. parseCommand
 * turns one line into a StatusLine holding a code and a payload. handleCommand then acts on the
 * code: it builds rate info, forwards SMS, or passes contact JSON to the media handler. SMS lists
 * arrive as XML that parseSmsList reads with SmsXmlHandler, and command SMS found inside them are
 * fed back through parseCommand and handleCommand. setSipAgent must be called before sending or
 * handling contact commands, since both read the agent.
 */
package com.jalvatra.sip;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import unique.packagename.features.rate.RateInfo;

/**
 * Basic implementation of Siplink commands.
 *
 */
public abstract class AbstractSiplinkManager implements CallControl {

	/**
	 * Account whose message and media handlers carry outgoing commands and incoming results; null
	 * until setSipAgent and again after clearSipAgent.
	 */
	private SipAccount sipAgent;

    /**
     * Sender address placed on outgoing command messages; ContentRouter.route sets it from the
     * incoming message's subject for every command except code 6.
     */
    String fromUri= null;

	public void setSipAgent(SipAccount agent) {
		sipAgent = agent;
	}

	public void clearSipAgent() {
		sipAgent = null;
	}

	private List listeners = new LinkedList();

	/**
	 * Requests the voicemail messages.
	 */
	@Override
	public final void resumeCall() throws SipAuthException {
		sendText("SIPLINK_COMMAND : Get VoiceMail messages\r\n");
	}

	/**
	 * Sets the message type of the voicemail message with the given id.
	 */
	@Override
	public final void holdCall(final int i) throws SipAuthException {
        com.jalvatra.util.Log.debug();
		// The message type sent is always 1, and the id is inserted as a decimal number, so 12
		// gives <id>12</id>.
		String message = String.format("SIPLINK_COMMAND : Set VoiceMail message type : <id>%d</id><message_type>%d</message_type>\r\n",i,1);
		sendText(message);
	}

	/**
	 * Deletes the voicemail message with the given id.
	 */
	@Override
	public final void transferTo(final int i) throws SipAuthException {
        com.jalvatra.util.Log.debug();
        String message = String.format("SIPLINK_COMMAND : Delete VoiceMail message : <id>%d</id>\r\n",i);
		sendText(message);
	}

	/**
	 * Splits on every colon: parts[1] names the command and parts[2] onward hold its payload. For
	 * example, "SIPLINK_COMMAND : Rate : 0.10;EUR;1;60" gives code 3 with reason "0.10;EUR;1;60".
	 * A line with fewer than two parts, or with an unknown command name, yields code 0, which
	 * handleCommand ignores; with no payload the reason is null.
	 */
	public static StatusLine parseCommand(final String test) {
		final String[] parts = test.split(":");
		int code = 0;
		String reason = null;

		if (parts.length > 1) {
			String command = parts[1].trim();
			// Matching ignores case and surrounding spaces, so " SMS Messages " matches code 5.
			command = command.toLowerCase();

			com.jalvatra.util.Log.debug();
			if (command.equals("account state")) {
				code = 1;
			} else if (command.equals("last call cost")) {
				code = 2;
			} else if (command.equals("rate")) {
				code = 3;
			} else if (command.equals("voicemail messages")) {
				code = 4;
			} else if (command.equals("sms messages")) {
				code = 5;
			} else if (command.equals("contacts add")) {
				code = 6;
			} else if (command.equals("contacts del")) {
				code = 7;
			}

			new StringBuilder()
			.append("AbstractSiplinkManager: parsed as type: ").append(code).append(" | add is 6 and del is 7 number of parts: ").append(parts.length);
			com.jalvatra.util.Log.debug();

			if (parts.length > 2) {
				// SMS lists and contact payloads can contain colons themselves, so the split
				// pieces are rejoined with ':'. For example, the pieces " <a>x" and "y</a>" become
				// "<a>x:y</a>". Other codes keep only parts[2] and drop anything after a further
				// colon.
				if (code == 5 || code == 6 || code == 7) {
					reason = "";
					for (int i = 2; i < parts.length; i++) {
						reason = reason + parts[i];
						if (i < parts.length - 1) {
							reason = reason + ":";
						}
					}
					reason = reason.trim();
				} else {
					reason = parts[2].trim();
				}
			}
		}

		return new StatusLine(code, reason);
	}

	/**
	 * Addresses the text to the fixed user "jalvatra" with an empty host and sends it through the
	 * account's message handler. Any failure is rethrown as SipAuthException, including a missing
	 * agent or a handler that is not an AbstractSipHandler.
	 */
	public final void sendText(final String text) throws SipAuthException {
		try {
			AbstractSipHandler msgHandler =
                (AbstractSipHandler) this.sipAgent.getMessageHandler();
			final SipUri to = new SipUri("jalvatra", "");
            final SipMessage mssg = new SipMessage("text/plain", to, fromUri, text);
            msgHandler.trySend(mssg, "");
		} catch (final Exception e) {
			throw new SipAuthException(e);
		}
	}

	/**
	 * Dispatches on the code from parseCommand; code 0 and any other unlisted code fall to the
	 * empty default.
	 */
	public void handleCommand(final StatusLine status) {
		switch (status.code) {
		case 1: {
			for (final Object listener : listeners) {

			}
		}
		break;
		case 2: {
			for (final Object listener : listeners) {

			}
		}
		break;
		case 3: {
			RateInfo rate;
			if (status.reason == null) {
				rate = new RateInfo(null, null, null, null);
			} else {
				// The rate payload must split on ';' into exactly four fields; a null or malformed
				// reason yields a RateInfo of four nulls.
				final String[] parts = status.reason.trim().split(";");
				if (parts.length != 4) {
					rate = new RateInfo(null, null, null, null);
				} else {
					rate = new RateInfo(parts[0], parts[1], parts[2], parts[3]);
				}
			}

			for (final Object listener : listeners) {

			}

		}
		break;
		case 4: {
			com.jalvatra.util.Log.warn();
		}
		break;
		case 5: {
			// parseSmsList returns null when the XML cannot be parsed, and then nothing is
			// forwarded.
			final List smsList = AbstractSiplinkManager.parseSmsList(status.reason);

			if (null != smsList) {
				final Iterator it = smsList.iterator();
				while (it.hasNext()) {
					final SmsMessage sms = (SmsMessage) it.next();
					// An SMS counts as a command only if its text contains SIPLINK_COMMAND and it
					// comes from user "jalvatra"; it is then parsed and handled recursively. Every
					// other SMS is delivered to the message handler as an ordinary incoming
					// message.
					if (sms.text.contains("SIPLINK_COMMAND") && "jalvatra".equals(sms.from.user)) {
						com.jalvatra.util.Log.debug();
						final StatusLine scustatus = AbstractSiplinkManager.parseCommand(sms.text);
						this.handleCommand(scustatus);
					} else {
						if(this.sipAgent != null){
						AbstractSipHandler msgHandler = (AbstractSipHandler) this.sipAgent.getMessageHandler();
						msgHandler.onEvent(new SipMessage(null, sms.from, sms.smsId, sms.text, sms.date));
						}else {
							com.jalvatra.util.Log.warn();
						}
                    }
                }
            }
		}
		break;
		case 6: {
			new StringBuilder().append("Abstract sipling manager got json contacts to add: ").append(status.reason);
			com.jalvatra.util.Log.debug();
			String jsonString = status.reason;
			com.jalvatra.util.Log.debug();
			// Reads sipAgent with no null check, so an agent must be set; the contact JSON in
			// reason is passed on unparsed.
			this.sipAgent.getMediaHandler().addContacts(jsonString);
		}
		break;
		case 7: {
			new StringBuilder().append("Abstract sipling manager got json contacts to del: ").append(status.reason);
			com.jalvatra.util.Log.debug();
			String jsonString = status.reason;
			com.jalvatra.util.Log.debug();
			this.sipAgent.getMediaHandler().deleteContacts(jsonString);

		}
		break;
		default: {

		}
		}
	}

	@SuppressWarnings("unchecked")
	private static List parseSmsList(final String command) {
		final List result = null;
		try {
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			// SmsXmlHandler matches elements by their local name
			spf.setNamespaceAware(true);
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			// external entities resolve to nothing
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(final String publicId, final String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			final SmsXmlHandler xmlHandler = new SmsXmlHandler();
			xr.setContentHandler(xmlHandler);
			final InputStream is = new ByteArrayInputStream(command.getBytes("UTF-8"));
			xr.parse(new InputSource(is));
			return xmlHandler.messages;
		} catch (final Exception e) {
			com.jalvatra.util.Log.info(e);
		}
		return result;
	}

}
