package unique.packagename.util;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * Starts a thread with its own looper, for handlers that work off the main thread.
 */
public final class BackgroundLooper {
	public final HandlerThread thread;

	public BackgroundLooper() {
		thread = new HandlerThread("BackgroundLooper");
		thread.start();
	}

	/**
	 * Waits until the thread has its looper.
	 */
	public final Looper getLooper() {
		return thread.getLooper();
	}
}
