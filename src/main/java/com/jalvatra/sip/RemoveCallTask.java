/*
 * Makes the given call the manager's active call through handleSetActiveCall, then notifies
 * listeners that the calls changed.
 */
package com.jalvatra.sip;

final class RemoveCallTask implements Runnable {
	final SipCall call;
	final AbstractSipCallsManager manager;
	
	RemoveCallTask(AbstractSipCallsManager manager, SipCall call) {
		this.manager = manager;
		this.call = call;                
    }
	
	public void run() {
		this.manager.handleSetActiveCall(this.call);
        this.manager.notifyCallsChanged();

	}

}
