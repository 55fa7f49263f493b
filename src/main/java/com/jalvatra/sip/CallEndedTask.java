/*
 * Finishes an ended call. If handleEndedCall returns the call a finished conference kept, that
 * call becomes active. Otherwise the first listed call becomes active, or none when the list is
 * empty. Listeners always get the new list at the end.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

final class CallEndedTask implements Runnable {
	final AbstractSipCallsManager manager;
	final AbstractSipCall call;
	
	CallEndedTask(AbstractSipCallsManager manager, AbstractSipCall call) {
		this.manager = manager;
		this.call = call;
	}

	@Override
	public final void run() {
		SipCall activeCall = manager.handleEndedCall(call);
		
		if (activeCall != null)
			manager.handleSetActiveCall(activeCall);
		else {
			int count = 0;
			AbstractSipCall call = null;
			
			manager.executor.checkThread("getCallsCount");
			if (manager.calls != null)
				count = manager.calls.size();
			
			if (count > 0) {
				try {
					manager.executor.checkThread("getCall");
					call = manager.calls.get(0);
				} catch (Exception e) {
					new StringBuilder("AbstractSipCallsManager: updating call error: ").append(e);
					Log.warn();
				}
			} 

			// A null call clears the active call and still notifies listeners.
			manager.handleSetActiveCall(call);
		}

		manager.notifyCallsChanged();
		
	}
}
