package unique.packagename.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

/**
 * Checks the network again after a delay and tells the listener whether registration can go on
 * (true when the internet is available).
 */
public final class NetworkMonitor implements Runnable {

	final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RegisterCallback listener;

	public NetworkMonitor(Context context) {
		this.context = context;
	}

	public final void setListener(RegisterCallback listener) {
		this.listener = listener;
	}

	/**
	 * Replaces an earlier pending check.
	 */
	public final void schedule(long delayMs) {
		handler.removeCallbacks(this);
		handler.postDelayed(this, delayMs);
	}

	public final void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public final void run() {
		boolean available = VippieApplication.isInternetAvailable();
		new StringBuilder("NetworkMonitor internet available: ").append(available);
		Log.debug();
		if (listener != null) {
			listener.onRegisterRequest(available);
		}
	}
}
