/*
 * Looks up a call by id in a manager's call list and hands it to a CallStateHandler, packaged as a
 * Runnable so the work can be queued. run walks manager.calls and looks inside each Conference at
 * its member calls. It stops at the first call whose getQuality() equals callId and applies the
 * handler to it. It then calls notifyCallsChanged in every case, whether a call was found or the
 * handler threw.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

import java.util.Iterator;

final class CallStateChangeTask implements Runnable {
	final CallStateHandler handler;
	/**
	 * Compared with getQuality(), not getId(), of each top-level call and each conference member.
	 */
	final int callId;
	final AbstractSipCallsManager manager;
	
	CallStateChangeTask(AbstractSipCallsManager manager, int callId, CallStateHandler handler) {
		this.manager = manager;
		this.callId = callId;
		this.handler = handler;
        }
	
	public final void run() {
		AbstractSipCallsManager manager = this.manager;
		int callId = this.callId;

		// The search ends with call holding the match, or null when the list runs out; for
		// example, with calls [A, Conference{B, C}] and callId equal to C's getQuality(), A is
		// tested and skipped, then B, then C breaks out of the labelled loop.
		Iterator iterator = manager.calls.iterator();
        AbstractSipCall call;
        // conferences are searched through their member calls
        search: while (true) {
            if (!iterator.hasNext()) {
                call = null;
                break;
            }
            call = (AbstractSipCall)iterator.next();
            if (call instanceof Conference) {
                Conference conf = (Conference)call;
                int callCount = conf.getCallCount();
                for (int callCounter = 0; callCounter < callCount; callCounter++) {
                    // call is overwritten with each member in turn, so after an unmatched
                    // conference it holds the last member until the next iteration replaces it; a
                    // conference with no members leaves call pointing at the conference itself.
                    call = conf.getCall(callCounter);
                    // Member calls are matched by getQuality(), as top-level calls are.
                    if (call.getQuality() == callId) {
                        break search;
                    }
                }
                // The conference itself is never matched; if the list ends, call is reset to
                // null.
                continue;
            }
            if (call.getQuality() == callId) {
                break;
            }
        }
        if (call != null) {
            // Any exception from the handler is logged together with the handler's toString and
            // not rethrown, so the notification below still runs.
            try {
                this.handler.handleStateChange(call);
            } catch (Exception e) {
                Log.warn(String.format("AbstractSipCallsManager call state change handling error handler:%s", this.handler), e);
            }
        } else {
            String.format("AbstractSipCallsManager call state change handling error: call with id:%d not found", callId);
            Log.warn();
        }
        // Listeners are told the calls changed even when no call matched.
        this.manager.notifyCallsChanged();
	}
	
}
