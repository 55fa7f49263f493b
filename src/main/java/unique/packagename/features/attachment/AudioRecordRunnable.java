/*
 * Runnable that asks its AudioRecordActivity to refresh its view each time it runs.
 */
package unique.packagename.features.attachment;

final class AudioRecordRunnable implements Runnable {

	AudioRecordRunnable(AudioRecordActivity audioRecord) {
		this.activity = audioRecord;
	}

	final AudioRecordActivity activity;

	@Override
	public final void run() {
		activity.updateView();
	}

}
