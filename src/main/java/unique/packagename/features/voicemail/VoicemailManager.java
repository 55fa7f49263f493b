package unique.packagename.features.voicemail;

import android.content.Context;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.CallControl;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.ArrayList;

import unique.packagename.VippieApplication;
import unique.packagename.callslog.CallsLogMonitor;

/**
 * 
 * Class implementing voicemails functionality.
 * Message types: 0 new, 1 unheard, 2 old.
 * 
 */
public final class VoicemailManager {
	/**
	 * Instance of this Voicemail manager.
	 */
	private static VoicemailManager instance = null;

	/**
	 * Every known message, in the order received. Shared by the list fragments and changed only
	 * through this class's methods.
	 */
	public ArrayList voicemails = new ArrayList();
	
	/**
	 * Sip Call control service.
	 */
	CallControl messageStore = VippieApplication.getSipService().getTransferControl();

	/**
	 * Function retrieves instance of this class.
	 * 
	 * @return Voicemail manager instance.
	 */
	public static VoicemailManager getInstance() {
		// The check and the creation happen under one lock, so this method creates at most one
		// instance.
		synchronized (CallsLogMonitor.class) {
			if (instance == null) {
				instance = new VoicemailManager();
			}
		}
		return instance;
	}

	public ArrayList listeners = new ArrayList();

	public VoicemailManager() {
	}

	/**
	 * Keeps types 0 and 1 in input order. The input list is not changed.
	 */
	public static ArrayList filterVisible(final ArrayList messages){
		final ArrayList unheards = new ArrayList();
		for (int i = 0; i < messages.size(); i++){
			if (((VoiceMessage)messages.get(i)).messageType == 0 ||
					((VoiceMessage)messages.get(i)).messageType ==  1){
				unheards.add(messages.get(i));
			}
		}
		return unheards;
	}
	
	/**
	 * Find messages with specific display name.
	 * @param displayName
	 * @return	Array messages with specific display name.
	 */
	public final ArrayList findByDisplayName(final String displayName){
		final ArrayList messages = new ArrayList();
		
		for (int i = 0; i < voicemails.size(); i++){
			// displayName must be non-null.
			if (displayName.equals(((VoiceMessage)voicemails.get(i)).displayName)){
				messages.add(voicemails.get(i));
			}
		}
		return messages;
	}

	/**
	 * Counts type 1 only; type 0 is counted by countNewMessages.
	 */
	public final int countUnread(){
		int unreadCount = 0;
		for (int i = 0; i < voicemails.size(); i++){
			if (((VoiceMessage)voicemails.get(i)).messageType == 1){
				unreadCount += 1;
			}
		}
		return unreadCount;
	}

	public final int countOld(){
		int unreadCount = 0;
		for (int i = 0; i < voicemails.size(); i++){
			if (((VoiceMessage)voicemails.get(i)).messageType == 2){
				unreadCount += 1;
			}
		}
		return unreadCount;
	}

	public final int countNewMessages(){
		int unreadCount = 0;
		for (int i = 0; i < voicemails.size(); i++){
			if (((VoiceMessage)voicemails.get(i)).messageType == 0){
				unreadCount += 1;
			}
		}
		return unreadCount;
	}

	/**
	 * Set the type of a message with specific ID.
	 * @param messageId	ID of  message to change type of.
	 */
	final void setMessageType(final String messageId, final int type){
		// Changes only the first message with this id. An unknown id changes nothing and notifies
		// no one.
		for (int i = 0; i < voicemails.size(); i++){
			if (((VoiceMessage)voicemails.get(i)).messageId.equals(messageId)){
				((VoiceMessage)voicemails.get(i)).messageType = type;
				notifyListeners();
				return;
			}
		}
	}

	/**
	 * Delete a message with specific ID.
	 * @param messageId	ID of message to delete.
	 */
	public final void deleteMessage(final String messageId) {
		try {
			// The store call comes first. If it throws, including for a non-numeric id, the local
			// list is kept and the error is only logged.
			messageStore.transferTo(Integer.parseInt(messageId));
			for (int i = 0; i < voicemails.size(); i++){
				if (((VoiceMessage)voicemails.get(i)).messageId.equals(messageId)){
					voicemails.remove(i);
					notifyListeners();
					return;
				}
			}
		} catch (Exception e) {
			Log.warn("Error deleting voicemail ", e);
		}
	}

	/**
	 * Call a voicemail message.
	 * @param messageId	The id of the message to call.
	 */
	public final void callVoicemail(final Context context, final String messageId){
		// Dials "950msg" followed by the id, e.g. id "17" gives "950msg17".
		final SipUri sUri = new SipUri("950msg"
				+ messageId, context.getString(R.string.call_voicemail_displayname));
		VippieApplication.callWithMode(context, sUri, 1);

		// Playing a message marks it old (type 2) right after the call starts.
		setMessageType(messageId, 2);
	}

	/**
	 * Takes an XML-string describing voicemail messages that
	 * should be added to the current list of voicemail messages. 
	 * Only new messages not already in the list will be added.
	 * @param voicemailMessageListXmlResponse The XML-string.
	 */
	public final void syncMessages(final String voicemailMessageListXmlResponse) {

		String voicemailMessagesXml = voicemailMessageListXmlResponse;

		// A response without a closing voicemail_message tag is ignored and leaves the list
		// unchanged.
		if (voicemailMessagesXml.contains("</voicemail_message>")){
			final int index = voicemailMessagesXml.indexOf("<voicemail_messages>");
			if (index >= 0) {
				// ignore any leading garbage
				voicemailMessagesXml = voicemailMessagesXml
						.substring(index);
				Log.info();
			} else {
				voicemailMessagesXml = "";
			}
			final VoicemailXmlParser vmp = new VoicemailXmlParser();
			if (vmp.parseMessages(voicemailMessagesXml)){
				final ArrayList newVoicemails = new ArrayList();
				final ArrayList rawNewVoicemails = vmp.messages;

				// update types of known messages and drop them from the received list
				for (int i = 0; i < voicemails.size(); i++){ // each known message
					// Known messages keep their object and position; only their type is taken from
					// the server.
					for (int ii = 0; ii < rawNewVoicemails.size(); ii++){ // each received message
						if (((VoiceMessage)rawNewVoicemails.get(ii)).messageId.equals(((VoiceMessage)voicemails.get(i)).messageId)){
							((VoiceMessage)voicemails.get(i)).messageType = ((VoiceMessage)rawNewVoicemails.get(ii)).messageType;
							rawNewVoicemails.remove(ii);
						}
					}
				}

				// Append remaining messages
				if (rawNewVoicemails.size() > 0){
					// New messages are appended at the end. Listeners are notified only when
					// something was appended, not for type updates alone.
					voicemails.addAll(rawNewVoicemails);
					notifyListeners();
				}
			}
		}
	}

	/**
	 * Call the voicemail greeting recording.
	 * @param context	The current context.
	 */
	public static void callGreeting(final Context context){
		// Greetings are recorded by dialing "750" with call mode 1, the same mode used for
		// playback.
		final String uriString = "750";
		final SipUri sUri = new SipUri(uriString,
				context.getString(R.string.call_greeting_displayname));
		VippieApplication.callWithMode(context, sUri,
				1);		
	}

	/**
	 * Notify all listeners about changes in voicemail messages.
	 */
	private void notifyListeners(){
		// Listeners run synchronously on the calling thread, in registration order.
		Log.debug();
		for (int i = 0; i < listeners.size(); i++){
			((ChangeListener)listeners.get(i)).onChanged();
		}
	}

}
