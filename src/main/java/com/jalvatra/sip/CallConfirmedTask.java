/*
 * Runs when CallEventDispatcher sees a call in state 4. It tells listeners through onCallResumed
 * and stops the ringtone, vibration and dial tone. It then re-applies holdOtherCalls to the
 * current active call, which has an effect only when that call reports isMuted().
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

final class CallConfirmedTask implements Runnable {
	final AbstractSipCallsManager manager;
	final AbstractSipCall call;
	
	CallConfirmedTask(AbstractSipCallsManager manager, AbstractSipCall call) {
		this.manager = manager;
		this.call = call;
	}

	@Override
	public final void run() {
		for (SipEventListener listener : manager.listeners)
			listener.onCallResumed(call);

		try {
			AudioRouting handler = manager.getSipManager().getChatHandler();
			
			handler.stopRingtone();
			
			handler.stopVibration();
			
			handler.stopDialTone();
		} catch (Exception e) {
			Log.info("AbstractSipCallsManager onCallConfirmed: SipManager is null", e);
		}

		manager.holdOtherCalls(manager.activeCall);
	}
}
