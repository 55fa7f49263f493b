package com.jalvatra.media;

import com.jalvatra.media.audio.backend.AudioEngine;
import com.jalvatra.media.video.backend.VideoEngine;

/**
 * Provides the active media backends
 */
public interface MediaBackends {
	/**
	 * @return Currently active audio engine
	 */
	AudioEngine getAudioBackend();
	
	/**
	 * @return Currently active video engine
	 */
	VideoEngine getVideoBackend();
}
