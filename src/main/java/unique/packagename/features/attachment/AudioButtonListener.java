/*
 * One click handler serves all four buttons of the recording screen and picks its branch by which
 * view was clicked. Record and play toggle according to the player's current state, while send and
 * cancel set the activity result and finish.
 */
package unique.packagename.features.attachment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Buttons of the audio recording screen: record/stop, play/stop, send (returns the file's path)
 * and cancel (drops the file).
 */
final class AudioButtonListener implements View.OnClickListener {
	final AudioRecordActivity activity;

	AudioButtonListener(AudioRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AudioRecorderPlayer audio = activity.audio;
		// The views are compared by identity with the activity's button fields, so any other view,
		// here the cancel button, falls to the last branch.
		if (v == activity.recordButton) {
			if (audio.state == AudioRecordActivity.STATE_RECORDING) {
				audio.stopRecording();
			} else {
				activity.startRecording();
			}
		} else if (v == activity.playButton) {
			if (audio.state == AudioRecorderPlayer.STATE_PLAYBACK) {
				audio.stopPlayback();
			} else {
				audio.play();
			}
		} else if (v == activity.sendButton) {
			// The send button is enabled only while a file exists and no recording runs, so
			// audio.file is set here.
			audio.stopRecording();
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", audio.file.getAbsolutePath()));
			activity.finish();
		} else {
			audio.reset();
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}
}
