/*
 * Sends listener a snapshot array of the manager's calls together with the current active call.
 * checkThread runs first, with the name of this operation, before calls and activeCall are read.
 */
package com.jalvatra.sip;

final class NotifyCallsChangedTask implements Runnable {
	final SipEventListener listener;
	final AbstractSipCallsManager manager;

	NotifyCallsChangedTask(AbstractSipCallsManager manager, SipEventListener listener) {
		this.manager = manager;
		this.listener = listener;                
    }
	
	@Override
	public void run() {
		AbstractSipCallsManager manager = this.manager;
        SipEventListener listener = this.listener;
        manager.executor.checkThread("notifyOnCallsChanged");
        SipCall[] calls = new SipCall[manager.calls.size()];
        manager.calls.toArray(calls);
        listener.onGroupChanged(calls, manager.activeCall);

	}

}
