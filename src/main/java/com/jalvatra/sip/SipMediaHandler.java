/*
 * Media side of an account. It builds the default media backends from the application context at
 * construction and attaches itself as a listener to a SipAccount. On each onAttached event it
 * pushes the network type and the account's media settings into the audio and video backends. The
 * other account events are ignored, and the camera and rendering methods delegate straight to the
 * video backend.
 */
package com.jalvatra.sip;

import android.content.Context;
import android.view.SurfaceView;

import com.jalvatra.account.AccountSettings;
import com.jalvatra.account.IntPair;
import com.jalvatra.media.DefaultMediaBackends;
import com.jalvatra.media.MediaBackends;
import com.jalvatra.media.video.sink.VideoSink;
import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

/**
 * Base class for routing audio and video to media backend
 */
public abstract class SipMediaHandler implements SipAccountListener, AudioRouting {

    protected SipAccount manager;
    protected MediaBackends mediaEngine;

    public SipMediaHandler() {
        Context context = VippieApplication.getAppContext();
        mediaEngine = new DefaultMediaBackends(context);
    }

    @Override
    public final void onConnecting() {

    }

    @Override
    public final void onAttached(SipAccount account) {
        // Read fresh on every onAttached, so a switch between Wi-Fi and mobile data takes effect
        // the next time the account's notifyReady fires.
        boolean isWifi = VippieApplication.isWifiConnected();
        mediaEngine.getAudioBackend().setInternetConnectionInfo(isWifi);

        AccountSettings settings = VippieApplication.getSettings();
        // Quality level 2 passes true to setDefaultCamera below; any other level passes false.
        boolean isHigh = settings.getQualityLevel() == 2;

        IntPair range = settings.getPortRange();
        int retryCount = settings.getRetryCount();
        int duration = settings.getSessionTimer();

        mediaEngine.getVideoBackend().setVideoSettings(range.min, range.max, retryCount, duration);
        mediaEngine.getVideoBackend().setDefaultCamera(isHigh);
        mediaEngine.getVideoBackend().setDefaultDeviceOrientation(true);
        mediaEngine.getVideoBackend().setInternetConnectionType(isWifi);
    }

    @Override
    public final void onConnected() {

    }

    @Override
    public final void onDisconnected() {

    }

    @Override
    public final void onError(int localCode, int remoteCode, String reason) {

    }

    /**
     * attach must come before detach: detach dereferences manager, so calling it without a prior
     * attach, or twice in a row, throws a NullPointerException.
     */
    public void attach(SipAccount account) {
        manager = account;
        manager.addListener(this);
    }

    public void detach() {
        manager.removeListener(this);
        manager = null;
    }

    @Override
    public final void setVideoRenderListener2(VideoSink listener) {
        if (mediaEngine != null) {
            mediaEngine.getVideoBackend().setVideoRenderListener(listener);
        } else {
            Log.warn();
        }
    }

    @Override
    public final void setCameraPreview2(SurfaceView surface) {
        if (mediaEngine != null) {
            mediaEngine.getVideoBackend().setCameraPreview(surface);
        } else {
            Log.warn();
        }
    }

    /**
     * Unlike the two setters above, these skip the null check on mediaEngine; it is set in the
     * constructor and never cleared in this class.
     */
    @Override
    public final void switchCamera2() {
        mediaEngine.getVideoBackend().switchCamera();
    }

    @Override
    public final boolean isCameraSwitchAvailable2() {
        return mediaEngine.getVideoBackend().isCameraSwitchAvailable();
    }
}
