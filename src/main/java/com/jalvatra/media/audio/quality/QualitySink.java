package com.jalvatra.media.audio.quality;

/**
 * Receives the quality of a call's audio; told when none can be had.
 */
public interface QualitySink {

	void onQualityUnavailable();
}
