package unique.packagename.features.attachment;

/**
 * Error codes passed to onFailure: 1 for I/O, 2 for playback setup.
 */
public interface AudioStateListener {

	public static final int ERROR_PLAYBACK = 2;

	public static final int ERROR_IO = 1;

	/** callback method, called when the audio state changes * */
	public void onStateChanged(int state);

	/** callback method, called when an error occurs * */
	public void onFailure(int error);
}
