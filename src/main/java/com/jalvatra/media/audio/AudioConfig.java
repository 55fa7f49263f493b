package com.jalvatra.media.audio;

import android.media.AudioManager;
import android.os.Build;

import java.lang.reflect.Field;

import com.jalvatra.util.Log;
import unique.packagename.util.DeviceUtils;

/**
 * List of audio settings for particular devices
 */
public final class AudioConfig {
	
	/**
	 * Common sample rates
	 */
	private final static int[] sampleRates = {
		48000, 
		44100, 
		32000, 
		22050, 
		16000,
		11025,
		8000
	};
	
	/**
	 * Sample rate used for the device
	 */
	public int sampleRate;

	/**
	 * 0 and 2 are kept as given. -1 or any other value is resolved by getAudioMode on every call.
	 */
	int audioMode;
	int openSlLevel;
	float micGain;
	NoiseSettings noiseSettings;
	
	/**
	 * Bit flags: 1 stream volume fix, 2 tone on call start,
	 * 4 set when OpenSL is supported, 8 leave mute states untouched
	 */
	private int hacks;
	
	int streamMute;
	
	@SuppressWarnings("unused")
	private int reserved1;
	@SuppressWarnings("unused")
	private int reserved2;
	
	boolean useFocus;
	
	/**
	 * Defaults: OpenSL level 1, audio mode resolved at runtime
	 */
	public AudioConfig() {
		this.micGain = 1.0F;
		this.openSlLevel = 1;
		this.sampleRate = 16000;
		this.audioMode = -1;
		this.streamMute = -1;
		// Bit 4 reflects OpenSL support at construction. The per-device hacks are ORed on top.
		this.hacks  = DeviceUtils.isOpenSlSupported() ? 4 : 0;
		this.reserved1 = 1;
		this.reserved2 = 1;
		this.useFocus = false;
	}
	
	/**
	 * Add audio hacks
	 * @param hacks Audio hacks that need to be added
	 * @return This config
	 */
	public AudioConfig addHacks(int hacks) {
		this.hacks |= hacks;
		return this;
	}
	
	/**
	 * Remove hacks 
	 * @param hacks Audio hacks that need to be removed
	 * @return This config
	 */
	public AudioConfig removeHacks(int hacks) {
		// Clears only the given bits. For example, hacks 7 with removeHacks(1) becomes 6.
		this.hacks &= ~hacks;
		return this;
	}
	
	public int getAudioMode() {
		int mode;

		// Nothing is cached, so modes other than 0 and 2 repeat the reflection lookup on each
		// call, including from toString.
		switch(this.audioMode) {
			case 2:
				mode = this.audioMode;
				break;
			case 0:
				mode = this.audioMode;
				break;
			case -1:
			default:
				mode = resolveAudioMode();
				break;
		}
		
		return mode;
	}
	
	/**
	 * Resolves best possible audio mode
	 * depending on underlying OS revision
	 * @return Audio mode resolved
	 */
	private int resolveAudioMode() {
		int audioMode = AudioManager.MODE_NORMAL;
		boolean isSpecialModeFound = false;
		
		// Fallback order is MODE_IN_COMMUNICATION, then MODE_IN_CALL_NETWORK, then MODE_IN_CALL
		// without OpenSL or MODE_NORMAL with it.
		try {
			audioMode = getCommunicationMode();
			isSpecialModeFound = true;
			Log.debug();
		} catch (Exception e) {
			String.format("Error while obtaining MODE_IN_COMMUNICATION: %s", e);
			Log.warn();
		}
		
		if (!isSpecialModeFound) {
			try {
				audioMode = getCallNetworkMode();
				isSpecialModeFound = true;
				Log.debug();
			} catch (Exception e) {
				String.format("Error while obtaining MODE_IN_CALL_NETWORK: %s", e);
				Log.warn();
			}
		}
		
		// There is no new mode found
		if (!isSpecialModeFound) {
			// In-call mode unless OpenSL is supported
			if (!DeviceUtils.isOpenSlSupported()) {
				audioMode = AudioManager.MODE_IN_CALL;
			} else {
				audioMode = AudioManager.MODE_NORMAL;
			}
		}
		
		return audioMode;
	}

	/**
	 * Obtain MODE_IN_COMMMUNICATION through reflection
	 * @return MODE_IN_COMMUNICATION
	 */
	private static int getCommunicationMode() {
		try {
			Field field = AudioManager.class.getDeclaredField("MODE_IN_COMMUNICATION");
			// The field is static, so the object argument to get is ignored.
			Object o = field.get(AudioManager.class);
			return ((Integer)o).intValue();
		} catch (Exception e) {
			String.format("PJSIPAudio MODE_IN_COMMUNICATION obtain error: %s", e);
			Log.warn();
			// Rethrown so resolveAudioMode can tell a missing field from a mode of 0.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Obtain MODE_IN_CALL_NETWORK through reflection
	 * @return MODE_IN_CALL_NETWORK
	 */
	private static int getCallNetworkMode() {
		try {
			Field field = AudioManager.class.getDeclaredField("MODE_IN_CALL_NETWORK");
			Object o = field.get(AudioManager.class);
			return ((Integer)o).intValue();
		} catch (Exception e) {
			String.format("PJSIPAudio MODE_IN_CALL_NETWORK obtain error: %s", e);
			Log.warn();
			throw new RuntimeException(e);
		}		
	}
	
	/**
	 * Tests if current android release is at least Gingerbread
	 * @return true on API level 9 and above
	 */
	private static boolean isModeSupported() {
		return DeviceUtils.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD;
	}
	
	public boolean hasHack(int hack) {
		// With a multi-bit mask this is true when any of its bits is set, so hasHack(3) matches
		// bit 1 or bit 2.
		return (this.hacks & hack) > 0;
	}
	
	/**
	 * Conversion to readable string
	 * @return Conversion to string
	 */
	@Override
	public String toString() {		
		return String.format("audio_mode:%d open_sl_supported:%b open_sl:%d hacks:%d mic:%f", getAudioMode(), isModeSupported(), openSlLevel, hacks, micGain);
	}
}
