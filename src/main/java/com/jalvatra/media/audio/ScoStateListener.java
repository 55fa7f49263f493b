/*
 * Reacts to Bluetooth SCO state changes: activation is only logged, while loss submits a null
 * action so AudioActionTask applies the last pending action again.
 */
package com.jalvatra.media.audio;

import com.jalvatra.media.audio.bluetooth.ScoStateCallback;
import com.jalvatra.util.Log;

/**
 * Audio SCO state callback
 */
final class ScoStateListener implements ScoStateCallback {
	final AudioController controller;
	
	ScoStateListener(AudioController controller) {
		this.controller = controller;	
	}

	@Override
	public void onScoStateChanged(boolean active) {
		if (active) {
			Log.info(); // SCO active
		} else {
			Log.warn();
			this.controller.submitAction(null);
		}
	} 
}
