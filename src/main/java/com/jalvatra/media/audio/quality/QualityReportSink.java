package com.jalvatra.media.audio.quality;

/**
 * A quality sink that takes the audio engine's statistics text of a call.
 */
public interface QualityReportSink extends QualitySink {

	void onQualityReport(String report);
}
