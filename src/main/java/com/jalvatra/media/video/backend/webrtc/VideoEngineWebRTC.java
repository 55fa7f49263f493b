/*
 * Lazily created singleton that forwards each VideoEngine call to a matching static native method.
 * The sink and preview setters are synchronized and also store the object they hand to the native
 * side in a field, so this instance holds a Java reference to it. Whether a camera switch is
 * possible is answered in Java from the device's camera count, not by the native engine.
 */
package com.jalvatra.media.video.backend.webrtc;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.jalvatra.media.video.backend.VideoEngine;
import com.jalvatra.media.video.sink.VideoSink;

/**
 * Java side of the WebRTC video engine (libwebrtc_shared.so, loaded by NativeLibrariesLoader).
 * The engine renders the remote video into the sink set here, and the camera into the preview.
 */
public final class VideoEngineWebRTC implements VideoEngine {

	/**
	 * Created on the first getInstance call. The class lock makes concurrent first calls share one
	 * object.
	 */
	private static VideoEngineWebRTC instance;

	private Context context;
	private VideoSink sink;
	private SurfaceView preview;

	private VideoEngineWebRTC() {
	}

	public static synchronized VideoEngine getInstance() {
		if (instance == null) {
			instance = new VideoEngineWebRTC();
		}
		return instance;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setVideoSettings(int minPort, int maxPort, int retryCount, int sessionTimer) {
		nativeSetVideoSettings(minPort, maxPort, retryCount, sessionTimer);
	}

	@Override
	public void setDefaultCamera(boolean high) {
		nativeSetDefaultCamera(high);
	}

	@Override
	public void setDefaultDeviceOrientation(boolean enabled) {
		nativeSetDefaultDeviceOrientation(enabled);
	}

	@Override
	public void setInternetConnectionType(boolean wifi) {
		nativeSetInternetConnectionType(wifi);
	}

	@Override
	public synchronized void setVideoRenderListener(VideoSink sink) {
		this.sink = sink;
		nativeSetVideoSink(sink);
	}

	@Override
	public synchronized void setCameraPreview(SurfaceView surface) {
		this.preview = surface;
		nativeSetCameraPreview(surface);
	}

	@Override
	public void switchCamera() {
		nativeSwitchCamera();
	}

	@Override
	public boolean isCameraSwitchAvailable() {
		// For example, a device with front and back cameras reports true, and one with zero or one
		// camera reports false.
		return Camera.getNumberOfCameras() > 1;
	}

	private static native void nativeSetVideoSettings(int minPort, int maxPort, int retryCount, int sessionTimer);

	private static native void nativeSetDefaultCamera(boolean high);

	private static native void nativeSetDefaultDeviceOrientation(boolean enabled);

	private static native void nativeSetInternetConnectionType(boolean wifi);

	/**
	 * The native side receives the Java VideoSink object itself, including null.
	 */
	private static native void nativeSetVideoSink(VideoSink sink);

	private static native void nativeSetCameraPreview(SurfaceView surface);

	private static native void nativeSwitchCamera();
}
