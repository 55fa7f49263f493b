/*
 * Account listener that reacts only to errors: onError with errorClass 0 and a non-zero errorCode
 * posts an EndCallTask to the manager's executor, and every other callback does nothing.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

final class EndCallsOnErrorListener implements SipAccountListener {
	final AbstractSipCallsManager manager;
	
	private EndCallsOnErrorListener(AbstractSipCallsManager manager) {
		this.manager = manager;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	EndCallsOnErrorListener(AbstractSipCallsManager manager, byte unused) {
		this(manager);
	}
	
	
	@Override
	public void onConnecting() {
		
	}

	@Override
	public void onConnected() {
		
	}

	@Override
	public void onAttached(SipAccount account) {
	}
	
	@Override
	public void onIdle() {
		
	}

	@Override
	public void onError(int errorClass, int errorCode, String statusLine) {
		// Example: (0, 1, line) posts the task, while (0, 0, line) or (1, 1, line) do not.
		if ((errorClass == 0) && errorCode != 0) {
			Log.debug();
			// A failure to post is caught and logged, so onError itself does not throw.
			try {
				this.manager.executor.post2(new EndCallTask(this));
			} catch (Exception e) {
				Log.warn();
			}
		}		
	}


	@Override
	public void onDisconnected() {
	}

}
