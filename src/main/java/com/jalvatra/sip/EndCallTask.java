/*
 * Runs acceptCall on every call the manager holds, on behalf of the EndCallsOnErrorListener that
 * posts it.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

final class EndCallTask implements Runnable {
	final EndCallsOnErrorListener owner;
	
	EndCallTask(EndCallsOnErrorListener owner) {
		this.owner = owner;
	}
	
	public void run() {
                // Copying into an array first means changes acceptCall makes to manager.calls do
                // not disturb this loop.
                SipCall[] calls = new SipCall[this.owner.manager.calls.size()];
                this.owner.manager.calls.toArray(calls);
                for (SipCall entry: calls) {
                	// Each call is handled in its own try, so one failure does not stop the
                	// remaining calls.
                	try {
                		this.owner.manager.acceptCall(entry);
                	} catch (Exception e) {
                		String.format("AbstractSipCallsManager error ending call: %s", (Object) (entry));
                		Log.warn();
                	}                		
                }
            }

	}
