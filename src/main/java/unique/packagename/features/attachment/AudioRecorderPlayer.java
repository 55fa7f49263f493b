package unique.packagename.features.attachment;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records and plays one audio file, reporting state changes and errors to a single listener.
 */
public final class AudioRecorderPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/** audio state initialized or stopped */
	public final static int STATE_INIT = 0;

	/** audio plaback state */
	public final static int STATE_PLAYBACK = 2;

	/** current state of this audio record/player */
	int state = STATE_INIT;

	/* listener of state and errors */
	AudioStateListener listener = null;

	/** recording start time */
	long startTime = 0;

	/** audio duration in seconds */
	int duration = 0;

	/** target audio file */
	File file = null;

	/** audio recorder */
	MediaRecorder recorder = null;

	MediaPlayer player = null;

	/** path to the temporary audio file */
	String path = null;

	public AudioRecorderPlayer(String fName) {
		path = fName;
	}

	/** resets the audio state - deletes the audio file */
	public final void reset() {
		stopRecording();

		if (file != null) {
			file.delete();
		}
		file = null;
		duration = 0;
		this.notifyStateChanged(STATE_INIT);
	}

	/** starts audio playback - plays the current audio file */
	public final void play() {

		// Any recording or earlier playback is stopped first, so only one player exists at a time.
		stopRecording();
		player = new MediaPlayer();
		try {
			player.setDataSource(file.getAbsolutePath());
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.prepare();
			player.start();
		} catch (IllegalArgumentException iae) {
			// A setup failure reports an error and leaves the state unchanged.
			player.release();
			player = null;
			notifyError(AudioStateListener.ERROR_PLAYBACK);
			return;
		} catch (IOException e) {
			player.release();
			player = null;
			notifyError(AudioStateListener.ERROR_IO);
			return;
		}
					
		startTime = System.currentTimeMillis();
		setState(STATE_PLAYBACK);
	}

	/** stops audio playback */
	public final void stopPlayback() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
			setState(STATE_INIT);
		}
	}

	/** stops audio recording and then audio playback */
	public final void stopRecording() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
			long recordingTime = System.currentTimeMillis() - startTime;

			// Whole seconds, truncated: 2999 ms gives 2.
			duration = (int) (recordingTime / 1000);
			setState(STATE_INIT);
		}
		// Playback is stopped after recording, so this one call ends both.
		stopPlayback();
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		stopRecording();
		notifyError(AudioStateListener.ERROR_IO);
		// Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		return true;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
      stopRecording();
	}

	/**
	 * The listener is notified only on an actual change.
	 */
	final void setState(int state) {
		if (state != this.state) {
			this.state = state;
			notifyStateChanged(this.state);
		}
	}

	/** notifies the listener that the audio state has changed * */
	final void notifyStateChanged(int state) {
		if (listener != null) {
			listener.onStateChanged(state);
		}
	}

	/** notifies the listener that an error has occurred * */
	final void notifyError(int error) {
		if (listener != null) {
			listener.onFailure(error);
		}
	}

}
