/*
 * Runs 5000 ms after the normal action. It sets normal mode through the controller, reads the mode
 * back, and sets it directly again if it differs.
 */
package com.jalvatra.media.audio;

import android.media.AudioManager;

/**
 * Task for resetting the audio mode to normal
 */
final class ResetModeTask implements Runnable {
	final AudioController controller;
	
	ResetModeTask(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		this.controller.setAudioMode(AudioManager.MODE_NORMAL);
		
		if (this.controller.audioManager.getMode() != AudioManager.MODE_NORMAL) {
			this.controller.audioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}
}
