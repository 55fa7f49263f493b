/*
 * Ends a conference through handleEndConference and makes the call it returns active; when it
 * returns null, handleMissingCall runs instead.
 */
package com.jalvatra.sip;

final class ResolveCallGroupTask implements Runnable {
	final AbstractSipCallsManager manager;
	final Conference group;
	
	ResolveCallGroupTask(AbstractSipCallsManager manager, Conference group) {
			this.manager = manager;
			this.group = group;
	}
	
	public void run() {
		SipCall call = this.manager.handleEndConference(this.group);
		if (call != null) {
			this.manager.handleSetActiveCall(call);
        } else {
        	this.manager.handleMissingCall();
        }
	}

}
