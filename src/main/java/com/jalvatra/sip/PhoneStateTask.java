/*
 * Puts the active call on hold while a GSM call is active, and otherwise asks for it to be taken
 * off hold. It does nothing when no call is active. handleSetCallHold itself re-checks the GSM
 * state before taking a call off hold.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

public final class PhoneStateTask implements Runnable {
	
	final AbstractSipCallsManager manager;
	
	public PhoneStateTask(AbstractSipCallsManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		SipCall call;
		
		manager.executor.checkThread("getActiveCall");
		call = manager.activeCall;

		if (call == null)
			return;
		
		boolean gsmCallInProgress = manager.isGsmCallActive();

		String.format("SipCallsManager - phone state changed - gsm call in progress: %b", gsmCallInProgress);
		Log.warn();

		try {
			manager.handleSetCallHold(call, gsmCallInProgress);
		} catch (Exception e) {
			new StringBuilder("AbstractSipCallsManager error while setCallHold: ").append(call);
			Log.warn();
		}
	}
}
