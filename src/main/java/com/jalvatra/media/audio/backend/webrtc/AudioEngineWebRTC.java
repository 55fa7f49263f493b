package com.jalvatra.media.audio.backend.webrtc;

import android.content.Context;

import com.jalvatra.media.audio.backend.AudioEngine;

/**
 * Java side of the WebRTC audio engine (libwebrtc_shared.so, loaded by NativeLibrariesLoader).
 * The per-call operations are static natives keyed by the SIP stack's call id.
 */
public final class AudioEngineWebRTC implements AudioEngine {

	private static AudioEngineWebRTC instance;

	private Context context;

	private AudioEngineWebRTC() {
	}

	public static synchronized AudioEngine getInstance() {
		if (instance == null) {
			instance = new AudioEngineWebRTC();
		}
		return instance;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setInternetConnectionInfo(boolean wifi) {
		setWifiConnection(wifi);
	}

	private static native void setWifiConnection(boolean wifi);

	/** Statistics text of the call's audio stream, or null when the call has none. */
	public static native String getCallInfoStatistics(int callId);

	public static native void setCallMute(int callId, boolean mute);

	public static native boolean getCallMuteStatus(int callId);

	public static native void setLoudspeakerStatus(boolean loudspeaker);
}
