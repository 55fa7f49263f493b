/*
 * Creates an outgoing call to uri, passing the reuse flag to createCall, and starts it, with
 * onOutgoingCall and notifyCallsChanged running before executor.makeCall. A null from createCall
 * ends the task with no further action. Any exception from these steps is caught, so the task
 * never throws.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

final class StartCallTask implements Runnable {
	final boolean reuse;
	final AbstractSipCallsManager manager;
	final SipUri uri;
	
	StartCallTask(AbstractSipCallsManager manager, boolean reuse, SipUri uri) { 
			this.manager = manager;
			this.reuse = reuse;
			this.uri = uri;
	}
	
	public final void run() {
		boolean reuse = this.reuse;
		try {
			AbstractSipCall call = this.manager.createCall(uri, reuse);
			if (call != null) {
				this.manager.onOutgoingCall(call);                    
				this.manager.notifyCallsChanged();
				this.manager.executor.makeCall(call);
			}
		} catch (Exception e) {
			String.format("AbstractSipCallsManager makeCall error: %s", (Object) (e));
			Log.warn();
		}
	}
}
