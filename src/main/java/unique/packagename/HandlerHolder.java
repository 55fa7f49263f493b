/*
 * Lazily builds one RegistrationHandler on a BackgroundLooper and posts foreground state to it as
 * message 1 (foreground) or 0 (background), which that handler turns into SIP manager opens.
 */
package unique.packagename;

import android.os.Handler;

import unique.packagename.util.BackgroundLooper;

final class HandlerHolder {

	private Handler handler;
	
	private HandlerHolder() {}

	// package-level entry to the private constructor
	HandlerHolder(byte unused) {
		this();
	}

	public final void sendForegroundState(boolean foreground) {
		if(foreground) {
			getHandler().sendEmptyMessage(1);
		}
		else {
			getHandler().sendEmptyMessage(0);
		}
	}

	/**
	 * Synchronized so that concurrent first callers share one looper and one handler.
	 */
	final synchronized Handler getHandler() {
		if(handler == null) {
			BackgroundLooper backgroundLooper = new BackgroundLooper();
			handler = new RegistrationHandler(backgroundLooper.getLooper());
		}
		return handler;
	}
	
}
