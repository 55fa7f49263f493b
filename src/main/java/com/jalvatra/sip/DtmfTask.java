/*
 * Passes the digits reported through onSessionInfo to each listener's onCallInfo when the executor
 * runs it.
 */
package com.jalvatra.sip;

final class DtmfTask implements Runnable {
	final AbstractSipCallsManager manager;
	final AbstractSipCall call;
	final String digits;
	
	DtmfTask(AbstractSipCallsManager manager, AbstractSipCall call, String digits) {
		this.manager = manager;
		this.call = call;
		this.digits = digits;
	}

	@Override
	public final void run() {
		for (SipEventListener listener : manager.listeners)
			listener.onCallInfo(call, digits);
		
	}
}
