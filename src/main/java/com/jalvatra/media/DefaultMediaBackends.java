/*
 * Gets the shared WebRTC audio and video engine instances, gives each the context at construction,
 * and returns them through synchronized getters.
 */
package com.jalvatra.media;

import android.content.Context;

import com.jalvatra.media.audio.backend.AudioEngine;
import com.jalvatra.media.audio.backend.webrtc.AudioEngineWebRTC;
import com.jalvatra.media.video.backend.VideoEngine;
import com.jalvatra.media.video.backend.webrtc.VideoEngineWebRTC;

/**
 * Implementation of the available backends:
 * WebRTC engines for audio and video.
 */
public final class DefaultMediaBackends implements MediaBackends {
	VideoEngine videoBackend;
	AudioEngine audioBackend; 
	/**
	 * Audio is set up before video; both engines have their context before this object can be
	 * handed out.
	 */
	public DefaultMediaBackends(Context context) {
		audioBackend = AudioEngineWebRTC.getInstance();
		audioBackend.setContext(context);
		videoBackend = VideoEngineWebRTC.getInstance();
		videoBackend.setContext(context);
	}
	
	@Override
	public synchronized AudioEngine getAudioBackend() {
		return audioBackend;
	}

	@Override
	public synchronized VideoEngine getVideoBackend() {
		return videoBackend;
	}
}
