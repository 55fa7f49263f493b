/*
 * Each stack callback becomes an Intent whose action and extra keys are PjSipManager constants,
 * and that Intent goes to PjSipManager.sendBroadcastIntent. Receivers must read extras by action,
 * since several keys are shared across actions with different meanings. onRegState also writes the
 * shared registrationState field, which PjSipManager.getRegistrationState returns while its
 * account id is non-negative.
 */
package unique.packagename.service.call;

import android.content.Intent;

import com.jalvatra.pjsipwrapper.PJSIPListener;
import com.jalvatra.util.Log;

/**
 * Turns every stack callback into a broadcast restricted to this application's package. Broadcasts
 * are dropped while PjSipManager has no context. start installs this listener and stop detaches it.
 */
final class SipEventBroadcaster implements PJSIPListener
{
	/**
	 * Holds no state, so the instance only forwards callbacks and can be replaced on every start.
	 */
	SipEventBroadcaster()
	{		
	}
	
	/**
	 * Called by stack when state of the SIP account changes
	 */
	@Override
	public final void onRegState(int accountId, String statusText)
	{
		// The first callback argument is stored as the registration state and also sent as
		// EXTRA_REGSTATE. getRegistrationState reports this value only after createAccount has
		// produced a non-negative id; createAccount first resets it to -1.
		PjSipManager.registrationState = accountId;

		// Send intent
		Intent intent = new Intent(PjSipManager.INTENT_REGSTATE_CHANGED);
		intent.putExtra(PjSipManager.EXTRA_REGSTATE, accountId);
		intent.putExtra(PjSipManager.EXTRA_REGSTATE_INFO, statusText);

		PjSipManager.sendBroadcastIntent(intent);
	}

	/**
	 * Called by stack when new incoming call is detected
	 */
	@Override
	public final void onCallIncoming(int callId, String statusText, boolean videoOffer)
	{
		Intent intent = new Intent(PjSipManager.INTENT_INCOMING_CALL);
		intent.putExtra(PjSipManager.EXTRA_CALL_ID, callId);
		// The statusText argument is exposed under EXTRA_URI, so receivers treat it as the
		// caller's URI.
		intent.putExtra(PjSipManager.EXTRA_URI, statusText);
		// Put as a boolean here, while onVideoMediaState puts an int under the same key, so the
		// getter type depends on the action.
		intent.putExtra(PjSipManager.EXTRA_IS_VIDEO_CALL_REQUESTED, videoOffer);
		PjSipManager.sendBroadcastIntent(intent);
	}

	/**
	 * Called when state of the call changes
	 */
	@Override
	public final void onCallState(int callId, int callState, int status, String statusText)
	{
		// Send intent
		Intent intent = new Intent(PjSipManager.INTENT_CALLSTATE_CHANGED);
		intent.putExtra(PjSipManager.EXTRA_CALL_ID, callId);
		intent.putExtra(PjSipManager.EXTRA_CALLSTATE, callState);
		intent.putExtra(PjSipManager.EXTRA_STATUS, status);
		intent.putExtra(PjSipManager.EXTRA_STATUS_INFO, statusText);
		PjSipManager.sendBroadcastIntent(intent);
	}

	@Override
	public final void onMessageReceived(String from, String contentType, String body, String messageId)
	{
		Intent intent = new Intent(PjSipManager.INTENT_MESSAGE_RECEIVED);
		intent.putExtra(PjSipManager.EXTRA_MESSAGE_FROM, from);
		intent.putExtra(PjSipManager.EXTRA_CONTENT_TYPE, contentType);
		intent.putExtra(PjSipManager.EXTRA_MESSAGE_BODY, body);
		intent.putExtra(PjSipManager.EXTRA_MESSAGE_ID, messageId);
		PjSipManager.sendBroadcastIntent(intent);
	}

	@Override
	public final void onMessageSendStatus(String to, String confirmationId, int code)
	{
		Intent intent = new Intent(PjSipManager.INTENT_MESSAGE_SEND_STATUS);
		intent.putExtra(PjSipManager.EXTRA_MESSAGE_TO, to);
		intent.putExtra(PjSipManager.EXTRA_MESSAGE_CONFIRMATION_ID, confirmationId);
		// EXTRA_STATUS is reused for the send result code; receivers tell it apart from call
		// status by the action.
		intent.putExtra(PjSipManager.EXTRA_STATUS, code);
		PjSipManager.sendBroadcastIntent(intent);
	}

	@Override
	public final void onAudioMediaState(int callId, int audioMediaState)
	{
		// Send intent
		Intent intent = new Intent(PjSipManager.INTENT_MEDIASTATE_CHANGED);
		intent.putExtra(PjSipManager.EXTRA_CALL_ID, callId);
		intent.putExtra(PjSipManager.EXTRA_AUDIO_MEDIA_STATE, audioMediaState);
		PjSipManager.sendBroadcastIntent(intent);
	}

	@Override
	public final void onVideoMediaState(int callId, int isVideo) {
		// Send intent
		Intent intent = new Intent(PjSipManager.INTENT_VIDEOMODE_CHANGED);
		intent.putExtra(PjSipManager.EXTRA_CALL_ID, callId);
		// isVideo is an int, so receivers must use getIntExtra for this action, unlike
		// INTENT_INCOMING_CALL.
		intent.putExtra(PjSipManager.EXTRA_IS_VIDEO_CALL_REQUESTED, isVideo);
		PjSipManager.sendBroadcastIntent(intent);
	}

    @Override
    public final void onCallRemoteVideoOffer(int callId) {
    	Intent intent = new Intent(PjSipManager.INTENT_REMOTE_VIDEO_OFFER);
    	intent.putExtra(PjSipManager.EXTRA_CALL_ID, callId);
    	PjSipManager.sendBroadcastIntent(intent);
	}
	
	@Override
	public final void onMwi(String message) {
		Intent intent = new Intent(PjSipManager.INTENT_MWI);
		// The MWI text travels under EXTRA_MESSAGE_BODY, the same key as instant message bodies.
		intent.putExtra(PjSipManager.EXTRA_MESSAGE_BODY, message);
		PjSipManager.sendBroadcastIntent(intent);
	}

    @Override
    public final void onPresence(final String presenceUri,final int state, final String note) {
    	// presence status is broadcast as an intent
    	Intent intent = new Intent(PjSipManager.INTENT_SIP_PRESENCE);
		intent.putExtra(PjSipManager.EXTRA_URI, presenceUri);
		// Presence reuses the call-state keys: the state goes under EXTRA_STATUS and the note
		// under EXTRA_STATUS_INFO.
		intent.putExtra(PjSipManager.EXTRA_STATUS, state);
		intent.putExtra(PjSipManager.EXTRA_STATUS_INFO, note);

    	PjSipManager.sendBroadcastIntent(intent);    	
    }

	@Override
	public final void onPresenceSubscriptionRequest(final String presenceUri) {
		Intent intent = new Intent(PjSipManager.INTENT_SIP_PRESENCE_SUBSCRIPTION_REQUEST);
		intent.putExtra(PjSipManager.EXTRA_URI, presenceUri);

    	PjSipManager.sendBroadcastIntent(intent);
	}
	
	@Override
	public final void onRlmiNotify(final String contentType, final String body) {
		Intent intent = new Intent(PjSipManager.INTENT_SIP_PRESENCE_NOTIFY);
		intent.putExtra(PjSipManager.EXTRA_CONTENT_TYPE, contentType);
		// The notification body goes under EXTRA_CONTENT, not EXTRA_MESSAGE_BODY.
		intent.putExtra(PjSipManager.EXTRA_CONTENT, body);

		PjSipManager.sendBroadcastIntent(intent);
	}

	@Override
	public final void onInfo(String body) {
		Log.debug();
		Intent intent = new Intent(PjSipManager.INTENT_SIP_INFO_MSG);
		intent.putExtra(PjSipManager.EXTRA_SIP_INFO_BODY, body);
		PjSipManager.sendBroadcastIntent(intent);
	}

	@Override
	public final void onAccountsChanged() {
		Log.debug();
		Intent intent = new Intent(PjSipManager.INTENT_SIP_ACOUNTS_MSG);
		// This broadcast has no extras, so receivers have to query the stack again for the current
		// account list.
		PjSipManager.sendBroadcastIntent(intent);
	}

}
