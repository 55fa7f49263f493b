package com.jalvatra.media.video.backend;

import android.content.Context;
import android.view.SurfaceView;

import com.jalvatra.media.video.sink.VideoSink;

/**
 * Video media engine of the calls: camera, preview and the remote video's frames.
 */
public interface VideoEngine {

	void setContext(Context context);

	/** RTP port range, retry count and session timer of the video stream. */
	void setVideoSettings(int minPort, int maxPort, int retryCount, int sessionTimer);

	/** true selects the high quality camera settings. */
	void setDefaultCamera(boolean high);

	void setDefaultDeviceOrientation(boolean enabled);

	void setInternetConnectionType(boolean wifi);

	/** Where the remote video's frames go; null stops them. */
	void setVideoRenderListener(VideoSink sink);

	/** Surface of the local camera preview; null stops the preview. */
	void setCameraPreview(SurfaceView surface);

	void switchCamera();

	boolean isCameraSwitchAvailable();
}
