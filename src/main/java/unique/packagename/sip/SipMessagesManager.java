/*
 * Sends and receives SIP messages for the app. Outgoing INFO and MESSAGE requests go through the
 * bound SIP service, with the configured host filled in when the destination has none. onEvent
 * sorts incoming messages by MessageType: group chat messages are stored or handed to a
 * GroupNotificationHandler, direct messages are stored, notified and answered with a ~[CONF:id]
 * delivery receipt, and READ and CONF receipts remove stored entries by temporary id. The nested
 * MessagesReceiver turns platform broadcasts into routed SipMessage objects, send-status updates
 * and INFO payloads for the registered SipInfoListeners.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.messages.InstantMessage;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.messages.MessageStore;
import com.jalvatra.sip.AbstractSipHandler;
import com.jalvatra.sip.ContentRouter;
import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipMessage;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.features.attachment.AttachmentTag;
import unique.packagename.messages.DirectMessage;
import unique.packagename.messages.groupchat.GroupChatProvider;
import unique.packagename.settings.AppSettings;
import unique.packagename.util.ActivityUtils;
import unique.packagename.util.StringUtils;

public final class SipMessagesManager extends AbstractSipHandler implements
		PresenceListener {
	/**
	 * A copy-on-write set ignores duplicates and lets sendMessage iterate a snapshot, so listeners
	 * may add or remove themselves during a callback.
	 */
	private final CopyOnWriteArraySet<SipInfoListener> listeners = new CopyOnWriteArraySet<SipInfoListener>();

	protected SipMessagesManager() {
		super();
	}

	/**
	 * Registers the listener; adding the same listener twice keeps a single entry.
	 */
	@Override
	public final void storeMessage(SipInfoListener ev) {
		listeners.add(ev);
	}

	@Override
	public final void removeMessage(SipInfoListener ev) {
		listeners.remove(ev);
	}

	@Override
	public final void sendMessage(SipUri uri, String info) {
		// Delivers the payload to each registered listener on the calling thread; with no
		// listeners it does nothing.
		for (SipInfoListener l : listeners) {
			l.onSipInfo(uri, info);
		}
	}

	/**
	 * Returns the text from "<?xml" through the end of the first "</info>" after it, 7 being the
	 * length of that tag; if either is missing, or the body is null, it returns an empty string.
	 */
	public static String extractXmlInfo(String body) {
		try {
			int b = body.indexOf("<?xml");
			int e = body.indexOf("</info>", b);
			if (b >= 0 && e >= 0)
				return body.substring(b, e + 7);
		} catch (Exception e) {
			Log.warn("SipMessagesManager: error parsing sipinfo: " + body, e);
		}
		return "";
	}

	@Override
	public final boolean sendTo(String id, String subject, SipUri to) {

		boolean res = false;

		try {

			// With sip host H and port 5080 the host becomes "H:5080"; with the standard port 5060
			// it is just "H".
			if (StringUtils.isBlank(to.host)) {
				AppSettings settings = VippieApplication.getSettings();

				String host;
				if (settings.getSipPort() == 5060) {
					host = settings.getSipHost();
				} else {
					host = settings.getSipHost() + ":" + settings.getSipPort();
				}

				to = SipUri.withHost(to, host);
			}

			// The id, ended by CRLF, is the INFO body; the result is the service's answer, and any
			// exception, such as having no bound service, gives false.
			res = SipManager.getService().sendInfo(id + "\r\n", to.getUri(), subject, null);

			Log.debug();
		} catch (Exception e) {
			Log.info(e);
		}

		return res;
	}

	@Override
	public final boolean trySend(SipMessage msg, String realm) {
		boolean res = false;

		try {

			// Outgoing messages carry their destination in the from field, as the receipts built
			// in onEvent and isSupported show.
			SipUri to = msg.from;

			if (StringUtils.isBlank(to.host)) {
				AppSettings settings = VippieApplication.getSettings();

				String host;
				if (settings.getSipPort() == 5060) {
					host = settings.getSipHost();
				} else {
					host = settings.getSipHost() + ":" + settings.getSipPort();
				}

				to = SipUri.withHost(to, host);
			}

			res = SipManager.getService().sendMessage(msg.body, to.getUri(),
					msg.contentType, msg.subject, realm);

			Log.debug();

			// The superclass handling runs only after the service has accepted the message, and
			// its result becomes the return value.
			if (res) {
				res = super.trySend(msg, realm);
			}
		} catch (Exception e) {
			Log.info(e);
		}

		return res;
	}

	@Override
	public final void onEvent(SipMessage msg) {

		MessageType type = MessageType.fromMessage(msg);

		// Both group chat branches return, so the second switch below never sees GROUPCHAT_MSG.
		switch (type) {
		case GROUPCHAT_MSG:
			GroupChatMessage message = new GroupChatMessage(msg.body);
			switch (message.type) {
			case MESSAGE:
				String msgBody = ChatMessage.stripId(message.content);
				AttachmentTag tag = AttachmentTag.parseFirst(msgBody);
				MessageStore messages = VippieApplication.getMessagesProvider();
				// Group messages without a sender user are not stored or notified, but still reach
				// the superclass.
				if (msg.from.user != null) {
					messages.saveMessage(InstantMessage
							.newChatMessage(message.type, message.groupId,
									msg.from.displayName, msg.from.user,
									msgBody, msg.date,
									AttachmentManager.getType(tag), msg.body), false);

					ArrayList<String> calls = VippieApplication
							.getPendingCalls();
					// When the subject is listed as a pending call, the entry is removed and no
					// notification is shown.
					if (calls != null && calls.contains(msg.subject)) {
						Log.info();
						VippieApplication.removePendingCall(msg.subject);
					} else {
						ActivityUtils.showMessageNotification(
								VippieApplication.getAppContext(),
								msg.from.user,
								msg.from.displayName,
								msgBody,
								String.valueOf(message.groupId));
					}
				}
				super.onEvent(msg);
				return;
			default:
				// Notifications other than plain messages are handled by a
				// GroupNotificationHandler, which gets this manager, the parsed message and the
				// raw message, through a fetch of the group by id.
				GroupChatProvider groupChatProvider = new GroupChatProvider(
						new GroupNotificationHandler(this, message, msg));
				groupChatProvider.fetchGroup(message.groupId);
				super.onEvent(msg);
				return;
			}
		}

		switch (type) {
		// Messages of unknown type are treated as normal direct messages.
		case UNKNOWN_TYPE:
		case NORMAL_MSG: {

			MessageStore messages = VippieApplication.getMessagesProvider();

			String msgBody = ChatMessage.stripId(msg.body);
			AttachmentTag tag = AttachmentTag.parseFirst(msgBody);
			// Storing and notifying need a display name; the delivery receipt below is still sent
			// without one.
			if (msg.from.displayName != null) {
				messages.saveMessage(DirectMessage.createMessage(
						SipServersManager.withPlusPrefix(msg.from.displayName),
						msg.from.user, msgBody, msg.date,
						AttachmentManager.getType(tag), msg.body), false);

				ArrayList<String> calls = VippieApplication.getPendingCalls();
				if (calls != null && calls.contains(msg.subject)) {
					Log.info();
					VippieApplication.removePendingCall(msg.subject);
				} else {
					ActivityUtils.showMessageNotification(
							VippieApplication.getAppContext(),
							msg.from.displayName, msgBody, msg.from.user);
				}
			}

			// An id X found after "~[ID:" is answered with the text body "~[CONF:X]", sent to the
			// sender's user on the server found by lookupServer.
			String id = ChatMessage.extractBetween(msg.body, "~[ID:");

			if (!"".equals(id)) {

				String confBody = String.format("~[CONF:%s]", id);
				String sender = msg.from.user;

				if (!"".equals(sender)) {
					String senderDomain = SipServersManager
							.lookupServer(sender);
					SipUri to = SipUri.obtain(sender, senderDomain, "", "");

					SipMessage confirmation = new SipMessage("text/plain", to,
							null, confBody);

					new StringBuilder("Sip messages manager: confirming incoming sms for: ")
							.append(to.getAddress());
					Log.info();

					// The realm "-1" is passed for every receipt sent from this class.
					trySend(confirmation, "-1");
				} else {
					new StringBuilder("Sip messages manager: problem confirming incoming sms for: ")
							.append(msg.from);
					Log.error();
				}
			}
			break;
		}
		case READ_MSG: {
			MessageStore messages = VippieApplication.getMessagesProvider();

			String id = ChatMessage.extractBetween(msg.body, "~[READ:");
			if (!"".equals(id)) {
				Log.info();
				// A READ receipt deletes the thread stored under the temporary id built from the
				// received id.
				messages.deleteThread(ChatMessage.createTemporaryId(id));

			}
			break;
		}
		case CONFIRMATION_MSG: {
			MessageStore messages = VippieApplication.getMessagesProvider();

			String id = ChatMessage.extractBetween(msg.body, "~[CONF:");
			if (!"".equals(id)) {
				Log.info();
				// A CONF receipt deletes the address stored under the temporary id built from the
				// received id.
				messages.deleteAddress(ChatMessage.createTemporaryId(id));

			}
			break;
		}
		default:
		}

		// Every message type except group chat reaches the superclass here, after the handling
		// above.
		super.onEvent(msg);
	}

	/**
	 * Handles three broadcast actions, each tested separately, so an intent is matched against all
	 * three blocks.
	 */
	public static class MessagesReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			/*
			 * Message received
			 */
			if ("com.rcs.tamaapp.MESSAGE_RECEIVED".equals(action)) {
				String msgFrom = intent
						.getStringExtra("EXTRA_MESSAGE_FROM");
				String contentType = intent
						.getStringExtra("EXTRA_CONTENT_TYPE");
				String body = intent
						.getStringExtra("EXTRA_MESSAGE_BODY");
				String msgId = intent
						.getStringExtra("EXTRA_MESSAGE_ID");

				String logLine = "form=" + msgFrom + " content-type: " + contentType
						+ " body: " + body + " messageId=" + msgId;
				Log.info();

				// A null body is only logged; otherwise the message is routed to the SIP service's
				// handlers and passed to the voicemail sync.
				if (body != null) {
					SipMessage msg = new SipMessage(contentType,
							SipUri.parse(msgFrom), msgId, body);

					ContentRouter.route(VippieApplication.getSipService(), msg);

					VippieApplication.getVoicemail().syncMessages(body);

				} else {
					Log.error();
				}

			}
			/*
			 * Message sent status
			 */
			if ("com.rcs.tamaapp.MESSAGE_SEND_STATUS".equals(action)) {
				String msgTo = intent
						.getStringExtra("EXTRA_MESSAGE_TO");
				String msgId = intent
						.getStringExtra("EXTRA_MESSAGE_CONFIRMATION_ID");
				// A missing status reads as -1 and so counts as a failure below.
				int status = intent.getIntExtra("EXTRA_STATUS", -1);

				MessageStore messages = VippieApplication.getMessagesProvider();

				// success
				if (status >= 200 && status < 300) {
					messages.markRead(msgId, true);
					Log.debug();
				} else {
					messages.markRead(msgId, false);
					Log.debug();
				}

			}
			/*
			 * SIP INFO
			 */
			if ("com.rcs.tamaapp.SIP_INFO_MSG".equals(action)) {

				String body = intent
						.getStringExtra("EXTRA_SIP_INFO_BODY");

				// The 6 skips "From: " and keeps the quote, so for From: "N" <sip:u@d> the
				// substring is "N" <sip:u@d, without the closing angle bracket.
				int sub_start = body.indexOf("From: \"") + 6;
				int sub_stop = body.indexOf(">", sub_start);

				String fromUri = body.substring(sub_start, sub_stop);

				SipUri from = SipUri.parse(fromUri);

				String xml = SipMessagesManager.extractXmlInfo(body);

				// Only a non-empty INFO XML payload is passed to the service's message handler.
				if (!"".equals(xml)) {

					VippieApplication.getSipService().getMessageHandler()
							.sendMessage(from, xml);
				}

			}
		}
	}

	@Override
	public final void onPresenceLost() {
	}

	@Override
	public final void onPresenceReset() {
	}

	@Override
	public final void onPresenceUpdate(SipUri uri, String body) {
	}

	/**
	 * Sends a "~[READ:X]" receipt for an id X found in the message subject and returns whether it
	 * was sent; with no id or an empty login it sends nothing and returns false.
	 */
	@Override
	public final boolean isSupported(ChatMessage message) {

		boolean res = false;

		String id = ChatMessage.extractBetween(message.subject, "~[ID:");

		if (!"".equals(id)) {

			String confBody = String.format("~[READ:%s]", id);
			String sender = message.login;

			if (!"".equals(sender)) {

				String senderDomain = SipServersManager.lookupServer(sender);

				SipUri to = SipUri.obtain(sender, senderDomain, "", "");

				SipMessage readConfirmation = new SipMessage("text/plain", to,
						null, confBody);

				new StringBuilder("Sip messages manager: confirming read incoming sms for: ")
						.append(to.getAddress());
				Log.info();

				res = trySend(readConfirmation, "-1");

			} else {
				new StringBuilder("Sip messages manager: problem confirming read incoming sms for: ")
						.append(message);
				Log.error();
			}

		}

		return res;
	}

	@Override
	public final void notifyListeners(SipMessage event, String realm) {
		super.notifyListeners(event, realm);
	}

	@Override
	public final void setManager(SipAccount newManager) {
		super.setManager(newManager);
	}

	@Override
	public final void clearManager() {
		super.clearManager();
	}
}
