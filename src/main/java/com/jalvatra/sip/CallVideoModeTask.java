/*
 * Passes the video mode value reported through onSessionState to each listener's onCallCodeChanged
 * when the executor runs it.
 */
package com.jalvatra.sip;

final class CallVideoModeTask implements Runnable {
	final AbstractSipCallsManager manager;
	final AbstractSipCall call;
	final int videoMode;
	
	CallVideoModeTask(AbstractSipCallsManager manager, AbstractSipCall call, int videoMode) {
		this.manager = manager;
		this.call = call;
		this.videoMode = videoMode;
	}

	@Override
	public final void run() {
		for (SipEventListener listener : manager.listeners)
			listener.onCallCodeChanged(call, videoMode);
	}
}
