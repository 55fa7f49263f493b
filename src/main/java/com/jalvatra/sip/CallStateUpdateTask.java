/*
 * Reacts to a reported call update: a call whose getId() is 5 is removed from the manager and
 * listeners are notified; any other call gets a DefaultStateHandler state change posted for its
 * getQuality(), and then the executor ends it.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

final class CallStateUpdateTask implements Runnable {
	final SipCall call;
	final AbstractSipCallsManager manager;
	
	CallStateUpdateTask(AbstractSipCallsManager manager, SipCall call) {
		this.manager = manager;
		this.call = call;
        }
	
	public final void run() {
		if (this.call.getId() == 5) {
			Log.trace();
			// The cast requires the call to be an AbstractSipCall.
			this.manager.removeCall((AbstractSipCall)this.call);
			this.manager.notifyCallsChanged();
			return;
		}
		this.manager.postStateChange(call.getQuality(), new DefaultStateHandler());
		this.manager.executor.endCall((SipCall)this.call);
	}
	
}
