/*
 * Receives audio focus changes for the focus request made on the in-call path; it only logs each
 * change and leaves audio state and the controller untouched.
 */
package com.jalvatra.media.audio;

import android.media.AudioManager;

import com.jalvatra.util.Log;

/**
 * Basic audio focus listener
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioController controller;
	
	AudioFocusListener(AudioController controller) {
		this.controller = controller;
	}
	
	/* (non-Javadoc)
	 * @see android.media.AudioManager.OnAudioFocusChangeListener#onAudioFocusChange(int)
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		Log.debug();
		
	}
}
