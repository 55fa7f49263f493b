/*
 * Passes the call reported through CallEventDispatcher.onSessionStart to each listener's
 * onCallTransferred when the executor runs it.
 */
package com.jalvatra.sip;

final class RemoteVideoOfferTask implements Runnable {
	final AbstractSipCallsManager manager;
	final AbstractSipCall call;
	
	RemoteVideoOfferTask(AbstractSipCallsManager manager, AbstractSipCall call) {
		this.manager = manager;
		this.call = call;
	}

	@Override
	public final void run() {
		for (SipEventListener listener : manager.listeners)
			listener.onCallTransferred(call);
		
	}
}
