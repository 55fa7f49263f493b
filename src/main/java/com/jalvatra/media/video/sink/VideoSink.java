package com.jalvatra.media.video.sink;

/**
 * Receives the decoded frames of the remote video.
 */
public interface VideoSink {

	void onFrame(VideoFrame frame);
}
