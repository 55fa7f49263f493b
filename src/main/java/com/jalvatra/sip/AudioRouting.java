package com.jalvatra.sip;

import android.view.SurfaceView;

import com.jalvatra.media.video.sink.VideoSink;

/**
 * Audio and video routing of the account's calls: volumes, tones, mute, speaker and the video
 * surfaces. SipMediaHandler implements the video part, SipAudioManager the audio part.
 */
public interface AudioRouting {

	void raiseVoiceVolume();

	void lowerVoiceVolume();

	void raiseRingerVolume();

	void lowerRingerVolume();

	void startRingtone();

	void stopRingtone();

	void startVibration();

	void stopVibration();

	void startDialTone();

	void stopDialTone();

	void startHoldMusic();

	void stopHoldMusic();

	void playSmsRingtone();

	void playSentSmsTone();

	void setCallMute(int line, boolean enable);

	boolean isLineActive(int line);

	void setSpeakerOn(boolean enable);

	boolean isSpeakerOn();

	void setVideoRenderListener2(VideoSink listener);

	void setCameraPreview2(SurfaceView surface);

	void switchCamera2();

	boolean isCameraSwitchAvailable2();
}
