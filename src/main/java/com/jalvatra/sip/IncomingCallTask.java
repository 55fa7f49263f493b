/*
 * Decides whether to accept an incoming call and, if it does, registers the call with the manager.
 * The call is released when a GSM call is active or when its URI equals the local URI from
 * settings. A ringing call first ends any existing call from the same user. The call is then
 * added, given the manager's event listener and made active, and finally announced through
 * notifyCallsChanged and onIncomingCall, in that order.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;
import unique.packagename.VippieApplication;

final class IncomingCallTask implements Runnable {
	final AbstractSipCall call;
	final AbstractSipCallsManager manager;
	
	IncomingCallTask(AbstractSipCallsManager manager, AbstractSipCall call) {
		this.manager = manager;
		this.call = call;
	}
	
	public final void run() {
		String.format("AbstractSipCallsManager scheduling handle of incoming call: %s", (Object) (call));
		Log.debug();
		if (this.manager.isGsmCallActive()) {
			Log.warn();
			this.manager.releaseCall(call);
			return;
		}
		SipUri callUri = call.getUri2();
		final SipUri localAddr = VippieApplication.getSettings().getLocalUri();
		if (callUri.equals(localAddr)) {
			Log.warn();
			this.manager.releaseCall(call);
			return;
		}
		if (call.isRinging2()) {
			// The existing call is found by the same URI; it is passed to handleEndedCall before
			// the executor ends it.
			SipCall existing = this.manager.getCallByUser(call.getUri2());

			String.format("AbstractSipCallsManager incoming call canReplaceExisting:true existing: %s", (Object) (existing));
			Log.warn();

			if (existing != null) {
				this.manager.handleEndedCall((AbstractSipCall) existing);
				this.manager.executor.endCall(existing);
			}
		}
		try {
			this.manager.addCall(call);
			// The listener is attached only after addCall succeeds, so a rejected call never
			// receives the manager's listener.
			call.listener = this.manager.callEventListener;
		} catch (SipCallException e) {
			// the call is rejected and no further handling runs
			String.format("AbstractSipCallsManager - incoming call could not be added... rejecting: %s", (Object) (e));
			Log.warn();
			this.manager.releaseCall(call);
			return;
		}
		this.manager.handleSetActiveCall(call);
		this.manager.notifyCallsChanged();
		this.manager.onIncomingCall(call);
	}
}
