/*
 * Posted by handleMakeCall after startCall succeeds; it makes the call active through
 * handleSetActiveCall.
 */
package com.jalvatra.sip;

final class MakeCallTask implements Runnable {
	final AbstractSipCallsManager manager;
	final SipCall call;
	
	MakeCallTask(AbstractSipCallsManager manager, SipCall call) {
		this.manager = manager;
		this.call = call;
	}

	@Override
	public final void run() {
		manager.handleSetActiveCall(call);
	}
}
