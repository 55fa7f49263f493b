/*
 * Runs one audio state change for an action string on the controller's executor: in-call, normal
 * or ringing. A non-null action replaces the controller's pendingAction, and a null action replays
 * the last one. The in-call path sets mute states, optional focus, an optional tone and the audio
 * mode from the current device config. The normal path undoes these and schedules a later reset,
 * and ringing turns on Bluetooth SCO when allowed.
 */
package com.jalvatra.media.audio;

import android.media.AudioManager;
import android.media.ToneGenerator;

import java.util.concurrent.TimeUnit;

import com.jalvatra.media.audio.bluetooth.BluetoothScoHelper;
import com.jalvatra.util.Log;
import unique.packagename.VippieApplication;
import unique.packagename.util.DeviceUtils;

/**
 * Audio action task
 */
final class AudioActionTask implements Runnable {
	final AudioController controller;
	final String action;
	private static volatile AudioFocusListener focusListener;
	
	AudioActionTask(AudioController controller, String action) {
		this.controller = controller;
		this.action = action;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void run() {
		if (action != null) {
			controller.pendingAction = action;
		}
		
		// Example: if the first task after startup has a null action, pendingAction is still null,
		// so the normal path runs.
		String actionToProcess = controller.pendingAction != null ? controller.pendingAction : "com.jalvatra.audio.NORMAL";

		if ("com.jalvatra.audio.IN_CALL".equals(actionToProcess)) {
			AudioConfig config = AudioConfigs.getCurrentConfig();
			String.format("AudioController device %s model: %s (%s)",
				DeviceUtils.getDevice(),
				DeviceUtils.getModel(),
				DeviceUtils.getOsVersion()
			);
			Log.info();
	
			String.format("AudioController configuration %s", config);
			Log.info();
			
			// call started; hack 8 leaves mute states untouched
			if (!config.hasHack(8)) {
				this.controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}
			
			if (!config.hasHack(8)) {				
				this.controller.audioManager.setMicrophoneMute(false);
			}

			if (config.useFocus) {
				try {
					Log.debug();
					// The listener is static and shared between tasks so that the normal path
					// abandons focus with the same object it was requested with.
					if (focusListener == null) {
						focusListener = new AudioFocusListener(this.controller);
					}
					this.controller.audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
					Log.debug();
				} catch (Exception e) {
					String.format("AudioController request audio focus error: %s", e);
					Log.warn();
				}
			}
			
			Log.debug();
			// hack 2: play a short tone on the voice call stream
			if (config.hasHack(2)) {
				ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 1);
				tone.startTone(41);
				tone.stopTone();
				tone.release();								
			}
			
			// While SCO routing is on, the audio mode is left untouched.
			if (!this.controller.bluetoothHelper.isScoOn()) {
				int initialMode = config.getAudioMode();
				int finalMode = config.getAudioMode();
				// hack 1: switch to MODE_IN_CALL first to fix the stream volume
				boolean NEEDS_STREAM_VOLUME_FIX = config.hasHack(1);
				
				// Both modes come from the same config value. Example: if the config mode is 0 and
				// hack 1 is set, the mode goes to MODE_IN_CALL (2) first and then back to 0.
				if (finalMode != AudioManager.MODE_IN_CALL &&
					NEEDS_STREAM_VOLUME_FIX) {
					Log.info();
					this.controller.setAudioMode(AudioManager.MODE_IN_CALL);
				}
				
				this.controller.setAudioMode(initialMode);
			} else {
				Log.debug();
			}
			
			if (!config.hasHack(8)) {
				this.controller.audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
			}
		}
		
		if ("com.jalvatra.audio.NORMAL".equals(actionToProcess)) {
			AudioConfig config = AudioConfigs.getCurrentConfig();
			
			if (config.useFocus) {
				this.controller.audioManager.abandonAudioFocus(focusListener);
				// Clearing it makes the next in-call action create a new listener.
				focusListener = null;
				Log.debug();
			}

			// Quickly reset audio mode to normal
			this.controller.setAudioMode(AudioManager.MODE_NORMAL);

			if (!config.hasHack(8)) {
				this.controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
			
			// schedule audio mode reset to normal in N miliseconds
			this.controller.executor.schedule(new ResetModeTask(this.controller), (long) 5e3, TimeUnit.MILLISECONDS);
		
			if (this.controller.bluetoothHelper.isScoOn()) {
				// Stop Bluetooth routing if it was on
				this.controller.bluetoothHelper.setScoOn(false);
			}
		}
		
		if ("com.jalvatra.audio.RINGING".equals(actionToProcess)) {
			// call ringing: turn on Bluetooth if supported and enabled
			Log.debug();
			boolean isBluetoothSupported = BluetoothScoHelper.isBluetoothSupported();
			boolean isBluetoothEnabled = VippieApplication.getSettings().isBluetoothEnabled();
			String.format("Bluetooth supported:%b enabled:%b", isBluetoothSupported, isBluetoothEnabled);
			Log.debug();
			
			// Returns early and leaves the SCO state unchanged when Bluetooth is unsupported or
			// disabled in the app settings.
			if (!isBluetoothSupported || !isBluetoothEnabled) {
				return;
			}
			
			this.controller.bluetoothHelper.setScoOn(true);
		}
	}
}
