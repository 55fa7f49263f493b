/*
 * Tells every listener in manager.listeners, in iteration order, that the given call was held, by
 * calling onCallHeld on each.
 */
package com.jalvatra.sip;

import java.util.Iterator;

final class NotifyListenersTask implements Runnable {
	final AbstractSipCallsManager manager;
	final AbstractSipCall call;
	
	NotifyListenersTask(AbstractSipCallsManager manager, AbstractSipCall call) {
		this.manager = manager;
		this.call = call;
	}
	
	public void run() {
		 Iterator iterator = this.manager.listeners.iterator();
         while (iterator.hasNext()) {
        	 SipEventListener listener = (SipEventListener)iterator.next();
        	 listener.onCallHeld(this.call);
         }

	}
}
