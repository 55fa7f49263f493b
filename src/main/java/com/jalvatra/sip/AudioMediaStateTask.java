/*
 * Handles a media state that CallEventDispatcher.onSessionEnd reports. State 1 stops the ringtone,
 * vibration, dial tone and hold music, state 3 starts hold music, and any other value does
 * nothing. With no account attached, the error is only logged.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Log;

final class AudioMediaStateTask implements Runnable {
	final AbstractSipCallsManager manager;
	final int state;
	final AbstractSipCall call;
	
	AudioMediaStateTask(AbstractSipCallsManager manager, int state, AbstractSipCall call) {
		this.manager = manager;
		this.state = state;
		this.call = call;
	}

	@Override
	public final void run() {
		AudioRouting handler;
		try {
			handler = manager.getSipManager().getChatHandler();
			switch (state) {
			case 1:
				handler.stopRingtone();
				handler.stopVibration();
				handler.stopDialTone();

				handler.stopHoldMusic();
				break;
	
			case 3:
				handler.startHoldMusic();
				break;

			}
		} catch (Exception e) {
			Log.info("AbstractSipCallsManager onCallAudioMediaStateChanged: SipManager is null", e);
		}
	}
}
