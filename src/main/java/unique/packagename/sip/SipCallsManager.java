/*
 * Adapts the generic call-manager base class to this app. It picks a call implementation for each
 * URI, starts the call screens for outgoing and incoming calls, and maps each call operation onto
 * a method of the call object. attachSipManager registers four broadcast receivers that the
 * constructor builds, and it raises the call limit from 0 to 4; close unregisters those same
 * instances, so the two calls must be paired. Incoming calls arrive as broadcasts to the nested
 * receiver, which builds a call through the manager held by the SIP service and hands it to the
 * base class. Phone state broadcasts are posted to the base executor as a task.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.jalvatra.media.audio.AudioController;
import com.jalvatra.sip.AbstractSipCall;
import com.jalvatra.sip.AbstractSipCallsManager;
import com.jalvatra.sip.PhoneStateTask;
import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipException;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

import java.util.Calendar;

import unique.packagename.VippieApplication;
import unique.packagename.util.ActivityUtils;

/**
 * SIP calls manager
 */
public final class SipCallsManager extends AbstractSipCallsManager {
	/**
	 * The four receivers are built once in the constructor so that close can unregister the very
	 * objects attachSipManager registered, since Android matches receivers by instance.
	 */
	private BroadcastReceiver callStateReceiver;
	private BroadcastReceiver mediaStateReceiver;
	private BroadcastReceiver videoModeReceiver;
	private BroadcastReceiver incomingVideoOfferReceiver;
	private Context context;
	
	/**
	 * Value reported by getMaxCallsCount: it is 0 until attachSipManager sets it to 4.
	 */
	private int state = 0;
	
	/**
	 * Only builds the receivers and keeps the context; nothing is registered until
	 * attachSipManager runs.
	 */
	protected SipCallsManager(final Context context) {
		super();
		
		Log.info();
		
		callStateReceiver = new CallStateReceiver(this);
		mediaStateReceiver = new AudioMediaStateReceiver(this);
		videoModeReceiver = new VideoCallRequestReceiver(this);
		incomingVideoOfferReceiver = new RemoteVideoOfferReceiver(this);
		this.context = context;
	}
	
	@Override
	public final AbstractSipCall newCall(final SipUri uri, final int type, final boolean video) {
		// URIs that SipServersManager classes as offnet or voicemail get a PjSipCall, and every
		// other URI gets a SipCall; the type and video flags pass through unchanged.
		return SipServersManager.isOffnetOrVoicemail(uri.toString()) ? new PjSipCall(uri, type, video) : new SipCall(uri, type, video);
	}
	
	@Override
	public final void attachSipManager(final SipAccount sipManager) {
		super.attachSipManager(sipManager);
		
		// From here on getMaxCallsCount reports 4 instead of 0.
		state = 4;
		
		// Each registration has its own try block, so one failure, such as a receiver already
		// registered, is logged and does not stop the remaining registrations.
		try {
			context.registerReceiver(callStateReceiver, new IntentFilter("com.rcs.tamaapp.CALLSTATE_CHANGED"));
		}
		catch (Exception ex) {
			new StringBuilder("Error registering callStateReceiver - already registered?").append(ex);
			Log.warn();
		}
		
		try {
			context.registerReceiver(videoModeReceiver, new IntentFilter("com.rcs.tamaapp.VIDEOMODE_CHANGED"));
		}
		catch (Exception ex) {
			new StringBuilder("Error registering videoModeReceiver - already registered?").append(ex);
			Log.warn();
		}
		
		try {
			context.registerReceiver(incomingVideoOfferReceiver, new IntentFilter("com.rcs.tamaapp.INTENT_REMOTE_VIDEO_OFFER"));
		}
		catch (Exception ex) {
			new StringBuilder("Error registering incomingVideoOfferReceiver - already registered?").append(ex);
			Log.warn();
		}
		
		try {
			context.registerReceiver(mediaStateReceiver, new IntentFilter("com.rcs.tamaapp.MEDIASTATE_CHANGED"));
		}
		catch (Exception ex) {
			new StringBuilder("Error registering mediaStateReceiver - already registered?").append(ex);
			Log.warn();
		}
	}
	
	@Override
	public final void close() {
		// The base class is closed first. Each receiver is then unregistered in its own try block,
		// so one that was never registered does not keep the others registered.
		super.close();
		
		try {
			context.unregisterReceiver(callStateReceiver);
		}
		catch (Exception ex) {
			new StringBuilder("SipCallsManager error while unregistering receiver: ").append(ex);
			Log.warn();
		}
		
		try {
			context.unregisterReceiver(videoModeReceiver);
		}
		catch (Exception ex) {
			new StringBuilder("SipCallsManager error while unregistering receiver: ").append(ex);
			Log.warn();
		}
		
		try {
			context.unregisterReceiver(incomingVideoOfferReceiver);
		}
		catch (Exception ex) {
			new StringBuilder("SipCallsManager error while unregistering receiver: ").append(ex);
			Log.warn();
		}
		
		try {
			context.unregisterReceiver(mediaStateReceiver);
		}
		catch (Exception ex) {
			new StringBuilder("SipCallsManager error while unregistering receiver: ").append(ex);
			Log.warn();
		}
	}
	@Override
	public final int getPhoneCallState(){
		// Maps the platform call state to 1 for ringing, 2 for off-hook and 0 for idle or any
		// other value; for example, a ringing GSM call gives 1.
		int state=0;
		TelephonyManager manager=(TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE );
        switch(manager.getCallState()){
	     
	     case TelephonyManager.CALL_STATE_RINGING:
	          state=1;
	          break;
	      case TelephonyManager.CALL_STATE_OFFHOOK:
		      state=2;
		      break;    
	      case TelephonyManager.CALL_STATE_IDLE:
	      break;
	     }
        
        return state;
	}
	@Override
	public final int getMaxCallsCount() {
		return state;
	}
	
	@Override
	public final void onOutgoingCall(final com.jalvatra.sip.SipCall call) {
		// The screen is started in a new task because the context need not be an activity; the
		// flags also clear anything above an existing call screen and skip the animation. The call
		// fields are added as extras before the start.
		final Intent callView = new Intent("com.rcs.tamaapp.ACTION_SIP_OUTGOING_CALL");
		callView.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_ANIMATION
				);
		putCallExtras(call, callView);
		
		context.startActivity(callView);
		
		// The base class is told of the call only after the screen has been launched.
		super.onOutgoingCall(call);
	}

	@Override
	public final void onIncomingCall(final com.jalvatra.sip.SipCall call) {
		// The ringing broadcast goes out before the incoming call screen is started.
		AudioController.sendRingingBroadcast(context);
		
		final Intent callView = new Intent("com.rcs.tamaapp.ACTION_SIP_INCOMING_CALL");
		callView.setFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_ANIMATION
				);
		putCallExtras(call, callView);
		
		context.startActivity(callView);
		
		super.onIncomingCall(call);
	}
	
	private static void putCallExtras(final com.jalvatra.sip.SipCall call, final Intent callView) {
		// Extras are read from the call fields as they stand: the id extra carries lastStatusCode,
		// the type extra carries direction, and the video extra carries the result of
		// isTransferring. Both callers must pass calls that can be cast to SipCall.
		callView.putExtra("EXTRA_CALL_ID", ((SipCall)call).lastStatusCode);
		callView.putExtra("EXTRA_CALL_URI", ((SipCall)call).getUri2());
		callView.putExtra("EXTRA_CALL_TYPE", ((SipCall)call).direction);
		callView.putExtra("EXTRA_CALL_STATE", ((SipCall)call).state);
		callView.putExtra("EXTRA_CALL_VIDEO", ((SipCall)call).isTransferring());
	}
	
	@Override
	public final void onCallEnded(final AbstractSipCall call) {
		// Broadcasts the audio NORMAL action before the base class processes the ended call.
		AudioController.sendIntent(context, new Intent("com.jalvatra.audio.NORMAL"));
		super.onCallEnded(call);
	}
	
	@Override
	public final int startCall(final com.jalvatra.sip.SipCall sipCall) throws SipException {
		int id;
		final SipCall call = (SipCall)sipCall;
		
		// The ringing broadcast is sent before dialing starts.
		AudioController.sendRingingBroadcast(context);
		
		try {
			new StringBuilder("SipCallsManager making ").append(call);
			Log.debug();
			// Any exception from makeCall is wrapped in a SipException. A returned id below zero
			// is refused as well, so callers only receive ids of 0 or more; for example, 3 is
			// returned while -1 throws.
			id = call.makeCall();
			new StringBuilder("SipCallsManager - makeCall - assigned call id: ").append(call);
			Log.info();
		}
		catch (final Exception ex) {
			throw new SipException(ex);
		}
		
		if (id >= 0) {
			return id;
		}
		else {
			throw new SipException("PJSipCall: id < 0");
		}
	}
	
	@Override
	public final void acceptIncoming(final com.jalvatra.sip.SipCall sipCall, final boolean accept) throws SipException {
		AbstractSipCall call = ((AbstractSipCall)sipCall);
		// If the call already reports muted, the request is only logged; otherwise the accept flag
		// goes to setMute, so a repeated call has no further effect.
		if (call.isMuted()) {
			new StringBuilder("SipCallsManager call accept ignored, already accepted: ").append(sipCall);
			Log.warn();
		}
		else {
			call.setMute(accept);
		}
	}
	
	@Override
	public final void terminateCall(final com.jalvatra.sip.SipCall sipCall) throws SipException {
		AbstractSipCall call = (AbstractSipCall)sipCall;
		// Termination is carried out by the call object's answer method; no other cleanup happens
		// here.
		call.answer();
		
	}
	
	@Override
	public final void setHoldImpl(final com.jalvatra.sip.SipCall sipCall, final boolean hold) throws SipException {
		AbstractSipCall call = (AbstractSipCall)sipCall;
		call.setOnHold(hold);
	}
	
	@Override
	public final void sendDtmfTone(final com.jalvatra.sip.SipCall sipCall, final String number) throws SipException {
		AbstractSipCall call = (AbstractSipCall)sipCall;
		call.sendInfo(number);
	}
	
	@Override
	public final void declineCall(final com.jalvatra.sip.SipCall sipCall) throws SipException {
		AbstractSipCall call = (AbstractSipCall)sipCall;
		// Declining is delegated to the call's toggleVideoMode.
		call.toggleVideoMode();
	}
	
	@Override
	public final void transferCallTo(final com.jalvatra.sip.SipCall sipCall, final SipUri uri) throws SipException {
		AbstractSipCall call = (AbstractSipCall)sipCall;
		// The transfer target URI is handed to dial on the call.
		call.dial(uri);
	}
	
	@Override
	public final void joinCalls(final com.jalvatra.sip.SipCall sipCall, final com.jalvatra.sip.SipCall toCode) throws SipException {
		SipCall call = (SipCall)sipCall;
		// The second argument is cast to SipUri and dialed from the first call, which must be a
		// SipCall.
		call.dial((SipUri)toCode);
	}
	
	@Override
	public final void releaseCall(final com.jalvatra.sip.SipCall call) {
		// The id given to the service's reject is the call's lastStatusCode, the same field that
		// the incoming receiver fills through setLastStatusCode.
		int callId = (((AbstractSipCall)call).lastStatusCode);
		
		Log.debug();
		try {
			// A failed reject is only logged, so the call is still written to the log and the call
			// view still opens.
			SipManager.getService().reject(callId);
			Log.debug();
		}
		catch (final Exception ex) {
			new StringBuilder("SipCallsManager - call reject error! ").append(ex);
			Log.warn();
		}
		
		// save call to call log
		
		SipUri callerUri = call.getUri2();
		
		new StringBuilder("SipCallsManager - saving call to call log: ").append(callerUri);
		Log.debug();
		try {
			// The call is logged with the fixed values 2 and 0 and the current time. A logging
			// failure is reported at error level and does not stop the call view from opening.
			VippieApplication.getCallsLog().logCall(callerUri, 2, 0, Calendar.getInstance().getTime());
		}
		catch (final Exception ex) {
			new StringBuilder("SipCallsManager - error saving to call log: ").append(ex);
			Log.error();
		}
		
		// Last step: the call view opens for the caller's display name.
		ActivityUtils.openCallView(context, call.getUri2().displayName);
	}
	
	@Override
	public final String describeCall(final com.jalvatra.sip.SipCall call) {
		return ((AbstractSipCall)call).describe();
	}

	/**
	 * Turns an incoming-call broadcast into a call. It reads the id, URI and video flag from the
	 * extras, normalizes the URI, builds the call through the manager held by the SIP service and
	 * hands it to the base class for scheduling.
	 */
	public static class IncommingCallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
			String uri = intent.getExtras().getString("EXTRA_URI");
			boolean isVideoRequested = intent.getExtras().getBoolean("EXTRA_IS_VIDEO_CALL_REQUESTED");
			
			new StringBuilder("SipCallsManager: IncommingCallReceiver: id = ").append(callId).append(" uri = ").append(uri).append(" isVideoRequested = ").append(isVideoRequested);
			Log.trace();
			
			SipCallsManager callsManager = ((SipManager)VippieApplication.getSipService()).callManager;
			// The raw URI goes through formatInternalNumber, then formatCallerId, and is only then
			// parsed.
			SipUri callerUri = SipUri.parse(SipServersManager.formatCallerId(SipServersManager.formatInternalNumber(uri)));
			// newCall is given type 0, so the offnet or voicemail check also decides the
			// implementation here. The broadcast id is stored as lastStatusCode, which
			// putCallExtras and releaseCall later read.
			SipCall call = (SipCall)callsManager.newCall(callerUri, 0, isVideoRequested);
			call.setLastStatusCode(callId);
			
			call.notifySecureStateChanged(2);

			try {
				// A SipCallException from scheduling is logged, and onReceive returns normally.
				callsManager.handleSessionEvent(call);
			}
			catch (final SipCallException ex) {
				new StringBuilder("IncomingCallReceiver error scheduling incoming call: ").append(ex);
				Log.warn();
			}
		}
	}

	/**
	 * Handles phone state change
	 */
	public static class PhoneStateChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The manager is read from the SIP service. When it is null the broadcast is ignored;
			// otherwise a PhoneStateTask is posted to its executor, and a failure to post is
			// logged.
			final AbstractSipCallsManager callsManager = ((SipManager)VippieApplication.getSipService()).callManager;
			
			if (callsManager != null) {
				try {
					callsManager.executor.post2(new PhoneStateTask(callsManager));
				}
				catch (final Exception ex) {
					new StringBuilder("AbstractSipCallsManager notifyGsmCallStateChange error: ").append(ex);
					Log.warn();
				}
				
			}
		}
		
	}
}
