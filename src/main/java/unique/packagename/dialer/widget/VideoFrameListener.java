package unique.packagename.dialer.widget;

/**
 * Notified by VideoView when frames flow again, and when a frame arrives after a gap of over five
 * seconds.
 */
public interface VideoFrameListener {
	void onFrameResumed();
	void onFrameStalled();
}
