/*
 * Builds the recording screen in code: a time label and four buttons that share one
 * AudioButtonListener. startRecording sets up a MediaRecorder on the caller's path and hands it to
 * the AudioRecorderPlayer. The activity is registered as the player's listener, so onStateChanged
 * and onFailure both redraw through updateView. Outside the init state, updateView schedules the
 * updater one second ahead, and it stops a recording once the limit is reached. The result goes
 * back to the caller in the "path" extra, which the button listener sets.
 */
package unique.packagename.features.attachment;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvatra.util.Log;
import com.rcs.tamaapp.R;

import java.io.File;
import java.io.IOException;

import unique.packagename.VippieActivity;
import unique.packagename.util.DateUtils;

/**
 * Records a voice note into the file named by the "fileSavePath" extra, for at most
 * "durationLimit" seconds, lets the user play it back, and returns its path in the "path" extra.
 */
public class AudioRecordActivity extends VippieActivity implements AudioStateListener {

	/** recording state of the AudioRecorderPlayer, between its init and playback states */
	static final int STATE_RECORDING = 1;

	/**
	 * This is a main-thread handler for updater. updateView removes any pending post before it
	 * posts again, so at most one tick is queued.
	 */
	final Handler handler = new Handler();
	final Runnable updater = new AudioRecordRunnable(this);
	AudioRecorderPlayer audio;
	int durationLimit;
	String fileSavePath;

	TextView timeText;
	Button recordButton;
	Button playButton;
	Button sendButton;
	Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The limit is 30 seconds when the caller passes no "durationLimit" extra.
		durationLimit = getIntent().getIntExtra("durationLimit", 30);
		// The recording, the later playback and the returned result all use this one path.
		fileSavePath = getIntent().getStringExtra("fileSavePath");
		audio = new AudioRecorderPlayer(fileSavePath);
		audio.listener = this;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		timeText = new TextView(this);
		timeText.setTextSize(32);
		recordButton = new Button(this);
		playButton = new Button(this);
		playButton.setText(R.string.audio_record_play);
		sendButton = new Button(this);
		sendButton.setText(R.string.audio_record_send);
		cancelButton = new Button(this);
		cancelButton.setText(R.string.button_cancel);
		root.addView(timeText);
		for (Button b : new Button[] { recordButton, playButton, sendButton, cancelButton }) {
			root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(root);

		AudioButtonListener buttonListener = new AudioButtonListener(this);
		for (Button b : new Button[] { recordButton, playButton, sendButton, cancelButton }) {
			b.setOnClickListener(buttonListener);
		}
		updateView();
	}

	final void startRecording() {
		// The previous take is reset first. The new recorder is stored on audio only after start
		// succeeds.
		audio.reset();
		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(fileSavePath);
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			Log.warn("Audio recording failed ", e);
			recorder.release();
			onFailure(ERROR_IO);
			return;
		}
		audio.recorder = recorder;
		audio.file = new File(fileSavePath);
		// updateView subtracts startTime from the clock to count the elapsed seconds.
		audio.startTime = System.currentTimeMillis();
		audio.setState(STATE_RECORDING);
	}

	/**
	 * Shows the time recorded or played and the buttons that fit the state; while recording or
	 * playing it runs again every second, and it ends a recording at the duration limit.
	 */
	final void updateView() {
		handler.removeCallbacks(updater);
		// In the init state the stored duration is shown. Otherwise the elapsed time is shown,
		// e.g. a start 12,400 ms ago gives 12.
		int seconds = audio.duration;
		if (audio.state != AudioRecorderPlayer.STATE_INIT) {
			seconds = (int) ((System.currentTimeMillis() - audio.startTime) / 1000);
			// Example: with a limit of 30 and 30 seconds elapsed, the recording is stopped and the
			// method returns before it reschedules or updates the label.
			if (audio.state == STATE_RECORDING && seconds >= durationLimit) {
				audio.stopRecording();
				return;
			}
			handler.postDelayed(updater, 1000);
		}
		timeText.setText(DateUtils.formatDuration(seconds) + " / " + DateUtils.formatDuration(durationLimit));
		recordButton.setText(audio.state == STATE_RECORDING ? R.string.audio_record_stop : R.string.audio_record_start);
		// Play and send become usable only once a file exists and no recording is running.
		boolean recorded = audio.file != null && audio.state != STATE_RECORDING;
		playButton.setEnabled(recorded);
		playButton.setText(audio.state == AudioRecorderPlayer.STATE_PLAYBACK ? R.string.audio_record_stop
			: R.string.audio_record_play);
		sendButton.setEnabled(recorded);
	}

	@Override
	public final void onStateChanged(int state) {
		updateView();
	}

	@Override
	public final void onFailure(int error) {
		Toast.makeText(this, R.string.audio_record_error, Toast.LENGTH_SHORT).show();
		updateView();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen ends any recording in progress.
		audio.stopRecording();
	}

	@Override
	public void onDestroy() {
		// The pending tick is removed so that updater is not run after the activity is destroyed.
		handler.removeCallbacks(updater);
		super.onDestroy();
	}
}
