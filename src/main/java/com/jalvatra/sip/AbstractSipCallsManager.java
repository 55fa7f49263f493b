/*
 * Keeps the list of SIP calls and conferences, the active call and a set of event listeners, and
 * changes them in response to requests and session events. The public request methods mostly post
 * a task to the executor (AsyncCallsManager) and wrap any posting failure in SipCallException; the
 * task then calls back into a handle* method. Methods that read or change calls, activeCall or
 * conferences call executor.checkThread with their name first. Subclasses supply the signalling
 * through the abstract methods. attachSipManager opens the executor and registers with the
 * account; close ends every call and undoes both steps.
 */
package com.jalvatra.sip;

import android.os.Handler;
import android.telephony.TelephonyManager;

import com.jalvatra.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class AbstractSipCallsManager implements SipCallHandler {

	/**
	 * Given to every call and conference this manager creates, so their session callbacks reach
	 * CallEventDispatcher, which posts tasks back to this manager.
	 */
	SessionListener callEventListener = new CallEventDispatcher(this);
	/**
	 * Registered with the account in attachSipManager and removed from it in close.
	 */
	private final SipAccountListener managerListener = new EndCallsOnErrorListener(this, (byte) 0);
	/**
	 * Null until attachSipManager and again after close; getSipManager throws while it is null.
	 */
	private SipAccount sipManager;

	/**
	 * Holds plain calls and conferences side by side: handleMakeConference moves the member calls
	 * out of this list and adds the conference as one entry, and handleEndConference moves them
	 * back.
	 */
	List<AbstractSipCall> calls = new LinkedList<AbstractSipCall>();
	List<Conference> conferences = new LinkedList<Conference>();
	/**
	 * Copy-on-write, so a listener may be added or removed while a dispatch loop runs; each loop
	 * walks the snapshot taken when it started.
	 */
	CopyOnWriteArraySet<SipEventListener> listeners = new CopyOnWriteArraySet<SipEventListener>();
	/**
	 * May refer to a Conference; it is assigned only in handleSetActiveCall and cleared in close.
	 */
	SipCall activeCall;

	public AsyncCallsManager executor = new AsyncCallsManager(this);

	/**
	 * Matches only the user part of each call's URI, unlike getCallByUri, which compares whole
	 * URIs; the first match in list order wins, and null means none.
	 */
	SipCall getCallByUser(SipUri uri) {
		executor.checkThread("getCallByUser");
		String user = uri.user;
		for (SipCall entry : calls)
			if (entry.getUri2().user.equals(user)) {
				return entry;
			}

		return null;
	}

	@Override
	public final void addCallListener(SipEventListener listener) {
		listeners.add(listener);
	}
	
	@Override
	public final void removeCallListener(SipEventListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Only drops the call from the list and sends no signalling; removing a call that is not
	 * listed changes nothing.
	 */
	protected final void removeCall(AbstractSipCall call) {
		new StringBuilder("AbstractSipCallsManager removing call: ").append(call);
		Log.trace();
		calls.remove(call);
	}

	public abstract void releaseCall(SipCall inCall);

	public abstract void acceptIncoming(SipCall inCall, boolean sendRinging)throws SipException;

	public abstract void declineCall(SipCall inCall) throws SipException;
	
	/**
	 * close undoes these steps: it removes the listener, clears the account and closes the
	 * executor.
	 */
	public void attachSipManager(SipAccount sipManager) {
		executor.open();
		this.sipManager = sipManager;
		sipManager.addListener(managerListener);
	}

	public void close() {
		// With no account attached, getSipManager throws; close logs that and still ends the
		// calls.
		try {
			getSipManager().removeListener(managerListener);
		} catch (Exception e) {
			Log.info("AbstractSipCallsManager close: SipManager is null", e);
		}
		Log.warn();
		
		// The calls are ended from a copy after the list is cleared, so terminateCall runs over a
		// fixed array and any change to calls made meanwhile cannot disturb the loop.
		SipCall[] tempCallArray = new SipCall[calls.size()];
		calls.toArray(tempCallArray);
		calls.clear();
		activeCall = null;
		for (SipCall iter : tempCallArray)
			handleEndCall(iter);
		
		sipManager = null;
		executor.close();
	}

	/**
	 * Throws instead of returning null; every caller in this class catches the exception and logs
	 * it.
	 */
	protected final SipAccount getSipManager() throws Exception {
		if (sipManager != null)
			return sipManager;
		throw new Exception("SipManager is null sorry");
	}
	
	@Override
	public final void startCall(SipUri uri, boolean directDial) throws SipCallException {
		try {
			// Only queues StartCallTask; the call is created later when the executor runs it, so
			// failures at that stage do not reach this caller.
			executor.post2(new StartCallTask(this, directDial, uri));
		} catch (Exception e) {
			throw new SipCallException(e);
		}		
	}
	
	/**
	 * A call whose whole URI is already listed is replaced only when the listed call's getId()
	 * returns 5; otherwise the duplicate throws. The capacity check runs only when nothing is
	 * replaced. Example: getMaxCallsCount() returns 2 and two calls are listed, so a third new URI
	 * throws "Maximum calls count reached!".
	 */
	protected final void addCall(AbstractSipCall call) throws SipCallException {
		new StringBuilder("AbstractSipCallsManager adding call: ").append(call);
		Log.debug();
		executor.checkThread("addCall");
		SipUri uri = call.getUri2();
		
		SipCall call2 = getCallByUri(uri);
		if (call2 != null) {
			boolean incoming = (call2.getId() == 5);
			if (!incoming)
				throw new SipCallException(String.format("Call with uri %s already exists!", uri));
			
			Log.trace();
			calls.remove(call2);
			new StringBuilder("AbstractSipCallsManager removed existing call: ").append(call2);
			Log.trace();

		} else  {
			executor.checkThread("isMaximumCallsCountReached");
			if (!(calls.size() < getMaxCallsCount()))
				throw new SipCallException("Maximum calls count reached!");	
		}
		
		calls.add(call);
		new StringBuilder("AbstractSipCallsManager added call: ").append(call);
		Log.trace();
	}
	
	/**
	 * Compares whole URIs with equals and returns the first match, or null.
	 */
	private SipCall getCallByUri(SipUri uri) {
		executor.checkThread("getCallByUri");
		
		for (SipCall entry : calls) 
			if (entry.getUri2().equals(uri)) {
				return entry;
			}
		
		return null;
	}

	@Override
	public final void setCallHold(SipCall call, boolean hold) throws SipCallException {
		String.format("AbstractSipCallsManager acceptCall:%s", call);
		Log.debug();
		try {
			// Passes the call and the hold flag to executor.acceptCall.
			executor.acceptCall(call, hold);
		} catch (Exception e) {
			throw new SipCallException(e);
		}		
	}
	
	@Override
	public final void acceptCall(SipCall call) throws SipCallException {
		String.format("AbstractSipCallsManager endCall:%s", call);
		Log.debug();
		try {
			// Queues CallStateUpdateTask for the call instead of accepting it here.
			executor.post2(new CallStateUpdateTask(this, call));
		} catch (Exception e) {
			throw new SipCallException(e);
		}		
	}
	
	@Override
	public final void setCallMuted(SipCall call, boolean hold) throws SipCallException {
		String.format("AbstractSipCallsManager setCallHold:%s hold:%b", call, hold);
		Log.debug();
		try {
			// Forwards to executor.setCallHold with the same flag.
			executor.setCallHold(call, hold);
		} catch (Exception e) {
			throw new SipCallException(e);
		}
	}
	
	@Override
	public final void rejectCall(SipCall call) {
		String.format("AbstractSipCallsManager toggleVideoStream:%s", call);
		Log.debug();
		try {
			// Any exception from the executor is dropped, so this method never reports a failure
			// to its caller.
			executor.toggleVideoStream(call);
		} catch (Exception e) {
		}	
	}

	@Override
	public final void sendDtmf(SipCall call, String digits) throws SipCallException {
		String.format("AbstractSipCallsManager sendDTMF call:%s", call);
		Log.debug();
		try {
			// Failures looking up the call's slot or sending the message are logged by the inner
			// catch, so the caller gets no exception from them.
			try {
				// message 6 on the call's worker handler sends the digits
				Handler handler = executor.getCallSlot(call.getUri2()).getHandler();
				handler.sendMessage(handler.obtainMessage(6, new Object[]{call, digits}));
			} catch (Exception e1) {
				Log.warn("AsynCallsManagerExecutor: sendDTMF", e1);
			}
		} catch (Exception e) {
			throw new SipCallException(e);
		}		
	}
	
	public abstract void sendDtmfTone(SipCall call, String digits)	throws SipException;
	
	public abstract void transferCallTo(SipCall call, SipUri uri) throws SipException;

	public abstract void joinCalls(SipCall first, SipCall second) throws SipException;
	
	/**
	 * addCall refuses a new call once the list size reaches this value; a conference counts as one
	 * entry.
	 */
	public abstract int getMaxCallsCount(); 

	/**
	 * isGsmCallActive compares this value with TelephonyManager.CALL_STATE_IDLE.
	 */
	public abstract int getPhoneCallState();
	
	/**
	 * A return of -1 stops handleMakeCall from posting MakeCallTask, so the call does not become
	 * active.
	 */
	public abstract int startCall(SipCall call) throws SipException;

	public abstract void terminateCall(SipCall call) throws SipException;
	
	public abstract void setHoldImpl(SipCall call, boolean state) throws SipException;

	@Override
	public final void hangUpCall(SipCall call) throws SipCallException {
		String.format("AbstractSipCallsManager setActiveCall call:%s", call);
		Log.debug();
		try {
			// Queues RemoveCallTask for the call.
			executor.post2(new RemoveCallTask(this, call));
		} catch (Exception e) {
			throw new SipCallException(e);
		}		
	}
	
	/**
	 * Null always clears the active call and notifies listeners. A non-null call becomes active
	 * only if it is listed and differs from the current one; otherwise nothing changes and no
	 * listener is called. activeCall is assigned before holdOtherCalls because that method reads
	 * it.
	 */
	protected final void handleSetActiveCall(SipCall call){
		new StringBuilder("AbstractSipCallsManager handleSetActiveCall: ").append(call);
		Log.debug();
		executor.checkThread("handleSetActiveCall");
		if (call == null) {
			activeCall = null;
			onActiveCallChanged(null);
			return;
		}
		
		if (call != null && activeCall != call) {
			if (calls.contains(call)) {
				activeCall = call;
				holdOtherCalls(call);
				onActiveCallChanged((AbstractSipCall) call);
			}
		}
	}
	
	/**
	 * Acts only when activeCall is set and its isMuted() returns true: every other listed call is
	 * put on hold and the given call is taken off hold. A failure on one call is logged, and the
	 * rest are still handled.
	 */
	final void holdOtherCalls(SipCall call) {
		if (activeCall != null && activeCall.isMuted()) {
			for (AbstractSipCall entry : calls)
				if (entry != call)
					try {
						entry.setOnHold(true);
					} catch (Exception e) {
						String.format("AbstractSipCallsManager set call:%s hold:true error:%s ", entry, e);
						Log.warn();
					}
			
			try {
				((AbstractSipCall)call).setOnHold(false);
			} catch (Exception e) {
				String.format("AbstractSipCallsManager set active call:%s hold:false error:%s ", call, e);
				Log.warn();
			}
		}
	}
	
	@Override
	public final void transferCall(SipCall call, SipUri uri) throws SipCallException {
		String.format("AbstractSipCallsManager transferCall call:%s uri:%s", call, uri);
		Log.debug();
		try {
			// As in sendDtmf, lookup and send failures are only logged here.
			try {
				// message 7 on the call's worker handler transfers the call
				Handler handler = executor.getCallSlot(call.getUri2()).getHandler();
				handler.sendMessage(handler.obtainMessage(7, new Object[]{call, uri}));
			} catch (Exception e1) {
				Log.warn("AsynCallsManagerExecutor: transferCall", e1);
			}
		} catch (Exception e) {
			throw new SipCallException(e);
		}	
	}
	
	@Override
	public final void hangUpAll() throws SipCallException {
		String.format("AbstractSipCallsManager makeConerence");
		Log.debug();
		
		try {
			// Queues CollectActiveCallsTask.
			executor.post2(new CollectActiveCallsTask(this));
		} catch (Exception e) {
			throw new SipCallException(e);
		}	
	}

	@Override
	public final void onNotification(Conference conference) throws SipCallException {
		try {
			// Queues ResolveCallGroupTask for the conference.
			executor.post2(new ResolveCallGroupTask(this, conference));
		} catch (Exception e) {
			throw new SipCallException(e);
		}	
	}
	
	/**
	 * Listeners hear of the end first. The conference's primaryCall is chosen to stay off hold
	 * only when the conference itself was active; every other member is put on hold and moved back
	 * into calls. The chosen call, or null, is returned and activeCall is left unchanged, so the
	 * caller decides what becomes active.
	 */
	final SipCall handleEndConference(Conference conference){
		new StringBuilder("AbstractSipCallsManager endConference: ").append(conference);
		Log.debug();
		executor.checkThread("handleEndConference");
		onConferenceEnd(conference);
		AbstractSipCall activeCall = null;
		
		if (this.activeCall == conference)
			activeCall = conference.primaryCall;
		
		// Copied first because the loop removes each member from conference.calls.
		Object[] calls = conference.calls.toArray();
		
		// Cleared so the conference stops reporting to callEventListener.
		conference.listener = null;
		
		this.calls.remove(conference);
		
		for (Object iter : calls) {
			AbstractSipCall call = (AbstractSipCall)iter;
			if (call != activeCall) {
				try {
					call.setOnHold(true);
				} catch (SipException e) {
					Log.info(e);
				}
			}
			conference.removeCall(call);
			this.calls.add(call);
		}
		
		conferences.remove(conference);
		
		notifyCallsChanged();
		
		new StringBuilder("AbstractSipCallsManager active call taken from conference: ").append(activeCall);
		Log.trace();
		
		return activeCall;
		
	}
	
	/**
	 * The dial tone starts only when isSecure() is true; with no account attached, that step is
	 * logged and listeners are still told of the call.
	 */
	public void onOutgoingCall(SipCall call) {
		
		if (call.isSecure())
			try {
				getSipManager().getChatHandler().startDialTone();
			} catch (Exception e) {
				Log.info("AbstractSipCallsManager onOutgoingCall: SipManager is null", e);
			}
		
		executor.checkThread("onOutgoingCall");
		for (SipEventListener listener : listeners)
			listener.onCallStarted(call);
	}
	
	public abstract AbstractSipCall newCall(SipUri uri, int status, boolean directDialRequest);

	/**
	 * Listeners are told through onCallEnded. Example: with one listed call the ringtone starts;
	 * with two or more, vibration is used instead.
	 */
	public void onIncomingCall(SipCall call) {
		executor.checkThread("onIncomingCall");
		for (SipEventListener listener : listeners)
			listener.onCallEnded(call);

		try {
			if (calls.size() > 1)
				getSipManager().getChatHandler().startVibration();
			else
				getSipManager().getChatHandler().startRingtone();

		} catch (Exception e) {
			Log.info("AbstractSipCallsManager onIncomingCall: SipManager is null", e);
		}	
	}

	public void onCallEnded(AbstractSipCall call) {
		String.format("AbstractSipCallsManager onCallEnded:%s", call);
		Log.debug();
		try {
			// A posting failure is only logged, since session callbacks have no caller to report
			// to.
			executor.post2(new CallEndedTask(this, call));
		} catch (Exception e) {
			new StringBuilder("AbstractSipCallsManager error onCallEnded: ").append(e);
			Log.warn();
		}
	}

	/**
	 * Ringtone, vibration and dial tone stop for any ended call. This reads the sipManager field
	 * directly, so with no account the exception is logged and the method goes on.
	 */
	final SipCall handleEndedCall(AbstractSipCall call) {
		
		try {
			AudioRouting  handler = sipManager.getChatHandler();
			handler.stopRingtone();
			handler.stopVibration();
			handler.stopDialTone();
		} catch (Exception e) {
			Log.info("AbstractSipCallsManager handleEndedCall: SipManager is null", e);
		}

		// A connected call is taken out of its relatedCall conference, not out of calls. Example:
		// a conference with three members loses one and keeps two; when the next one ends, one
		// remains, so the conference is ended and its chosen call is returned.
		if (call.connected) {
			SipCall activeCall = null;
			
			Conference conference = ((Conference) call.relatedCall);
			
			for (SipEventListener listener : listeners)
				listener.onCallMuted(call);
			
			if (conference != null) {
				conference.removeCall(call);
				if (conference.getCallCount() <= 1)
					activeCall = handleEndConference(conference);
			}
			
			return activeCall;
		}
		
		// Otherwise the call is dropped from the list only when getState() is 0 or
		// isVideoEnabled() is true; null is returned either way.
		if ((call.getState() == 0) || call.isVideoEnabled()) {
			removeCall(call);
		}
		
		for (SipEventListener listener : listeners)
			listener.onCallMuted(call);

		return null;
	}
	
	/**
	 * After a conference ended with no call of its own to activate, the first listed call (or
	 * none) becomes active.
	 */
	final void handleMissingCall() {
		handleSetActiveCall(calls.isEmpty() ? null : calls.get(0));
	}

	/**
	 * The active-call change reaches listeners as onCallFailed, a conference start as
	 * onIncomingMessage, and a conference end as onMessageSent.
	 */
	private void onActiveCallChanged(AbstractSipCall call) {
		String.format("AbstractSipCallsManager onActiveCallChanged:%s", call);
		Log.debug();
		for (SipEventListener listener : listeners)
			listener.onCallFailed(call);
	}
	
	private void onConferenceStart(Conference conference) {
		String.format("AbstractSipCallsManager onConferenceStart:%s", conference);
		Log.debug();
		for (SipEventListener listener : listeners)
			listener.onIncomingMessage(conference);
	}
	
	private void onConferenceEnd(Conference conference) {
		String.format("AbstractSipCallsManager onConferenceEnd:%s", conference);
		Log.debug();
		for (SipEventListener listener : listeners)
			listener.onMessageSent(conference);
	}

	/**
	 * Returns null when a GSM call is active or when newCall or addCall throws, for example on a
	 * duplicate URI or a full list. New calls start with status 1 and get callEventListener before
	 * they are listed.
	 */
	final AbstractSipCall createCall(SipUri uri, boolean directDialRequest) {

		try {
			String.format("AbstractSipCallsManager: create call: %s", uri.getUri());
			Log.debug();

			if (isGsmCallActive()) {
				Log.warn();
				return null;
			}
			
			AbstractSipCall call = null;

			try {
				new StringBuilder("AbstractSipCallsManager creating call: ").append(uri);
				Log.debug();
				executor.checkThread("createCallAndAdd");
				AbstractSipCall created = newCall(uri, 1, directDialRequest);
				created.listener = callEventListener;
				
				addCall(created);
				call = created;
			} catch (Exception e) {
				new StringBuilder("AbstractSipCallsManager: create call error: ").append(e);
				Log.warn();
			}

			return call;

		} catch (Exception e) {
			new StringBuilder("AbstractSipCallsManager: create call error: ").append(e);
			Log.warn();
		}
		return null;
	}

	/**
	 * Any state other than idle, such as ringing or off-hook, counts as a GSM call.
	 */
	final boolean isGsmCallActive() {
		return getPhoneCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	/**
	 * If startCall or posting throws, the call is ended through terminateCall and -1 is returned.
	 * A plain -1 from startCall only skips MakeCallTask and does not end the call.
	 */
	protected final int handleMakeCall(SipCall call) {
		int result;
		try {
			String.format("AbstractSipCallsManager: handleMakeCall: %s", call.getUri2().getUri());
			Log.debug();

			result = startCall(call);
			if (result != -1) {
				executor.post2(new MakeCallTask(this, call));
			}

		} catch (Exception e) {
			new StringBuilder("AbstractSipCallsManager make call error: ").append(e);
			Log.warn();
			try {
				handleEndCall(call);
			} catch (Exception e2) {
				new StringBuilder("AbstractSipCallsManager end call error: ").append(e);
				Log.warn();
			}
			result = -1;
		}
		
		return result;
	}
	
	/**
	 * Never throws: terminateCall failures are logged. The call stays in the list.
	 */
	protected final void handleEndCall(SipCall call) {
		new StringBuilder("AbstractSipCallsManager handleEndCall: ").append(call);
		Log.debug();
		try {
			terminateCall(call);
		} catch (Exception e) {
			new StringBuilder("AbstractSipCallsManager end call error: ").append(e);
			Log.warn();
		}
	}
	
	protected final void handleAcceptCall(SipCall call, boolean available) {
		new StringBuilder("AbstractSipCallsManager handleAcceptCall: ").append(call);
		Log.debug();
		try {
			acceptIncoming(call, available);
		} catch (Exception e) {
			new StringBuilder("AbstractSipCallsManager handleAcceptCall error: ").append(e);
			Log.warn();
			// If accepting fails, a state change is posted with the call's getQuality() as its
			// kind and a DefaultStateHandler.
			postStateChange(call.getQuality(), new DefaultStateHandler());
		}
		
		try {
			AudioRouting handler = getSipManager().getChatHandler();
			
			handler.stopRingtone();
			
			handler.stopVibration();
			
			handler.stopDialTone();
		} catch (Exception e) {
			Log.info("AbstractSipCallsManager handleAcceptCall: SipManager is null", e);
		}
	}
	
	protected final void handleSetCallHold(SipCall call, boolean hold) {
		String.format("AbstractSipCallsManager - handleSetCallHold hold: %b call: %s", hold, call);
		Log.debug();

		// Taking a call off hold is refused while a GSM call is active; putting a call on hold
		// always reaches setHoldImpl. Its errors are logged, and listeners are told the calls
		// changed so they show the hold state the call still has.
		if (!hold && isGsmCallActive()) {
			Log.warn();
			return;
		}

		try {
			setHoldImpl(call, hold);
		} catch (Exception e) {
			Log.warn("AbstractSipCallsManager handleSetCallHold error", e);
			notifyCallsChanged();
		}

	}
	
	@Override
	public final void handleSessionEvent(AbstractSipCall call) throws SipCallException {
		try {
			// Queues IncomingCallTask; the SipCallException thrown on failure carries no cause.
			executor.post2(new IncomingCallTask(this, call));
		} catch (Exception e) {
			throw new SipCallException();
		}		
	}
	
	@Override
	public final void setCallListener(SipEventListener listener)
			throws SipCallException {
		try {
			// Queues NotifyCallsChangedTask for the given listener.
			executor.post2(new NotifyCallsChangedTask(this, listener));
		} catch (Exception e) {
			throw new SipCallException(e);
		}
	}
	
	protected final void notifyCallsChanged() {
		Log.debug();
		executor.checkThread("notifyOnCallsChanged");
		
		// Each listener gets this array copy along with activeCall, so writing to the array does
		// not change calls.
		SipCall[] temp = new SipCall[calls.size()];
		calls.toArray(temp);
		
		for (SipEventListener entry : listeners)
			entry.onGroupChanged(temp, activeCall);
	}

	public final void postStateChange(int kind, CallStateHandler handler) {
		// Not wrapped in a try, so a posting failure reaches the caller unchanged.
		executor.post2(new CallStateChangeTask(this, kind, handler));
	}

	/**
	 * Fewer than two calls only logs a warning. Every listed call, not just the members, is taken
	 * off hold, and whatever call is active becomes primaryCall even if it is not a member.
	 * Example: calls A, B, C with B active, joined as [A, B], leave calls as [C, conference] with
	 * primaryCall B. The conference then becomes active, and holdOtherCalls acts only if it
	 * reports isMuted().
	 */
	void handleMakeConference(List<? extends SipCall> conferenceCalls) {
		new StringBuilder("AbstractSipCallsManager makeConference: ").append(conferenceCalls.toString());
		Log.debug();
		if (conferenceCalls.size() < 2) {
			Log.warn();
			return;
		}

		executor.checkThread("handleMakeConference");
		AbstractSipCall primaryCall = null;
		Conference conference = new Conference();
		conference.listener = callEventListener;

		for (AbstractSipCall call : calls) {
			try {
				call.setOnHold(false);
			} catch (SipException e) {
				Log.info(e);
			}
			if (activeCall == call)
				primaryCall = call;
		}

		for (SipCall entry : conferenceCalls) {
			AbstractSipCall call = (AbstractSipCall) entry;
			calls.remove(call);
			conference.addCall(call);
		}

		if (primaryCall != null)
			conference.primaryCall = primaryCall;
		calls.add(conference);
		conferences.add(conference);
		onConferenceStart(conference);
		handleSetActiveCall(conference);
		notifyCallsChanged();
	}

}
