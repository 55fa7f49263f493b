package unique.packagename.service;

import android.content.Context;

import com.jalvatra.util.Log;

/**
 * Default handler of uncaught exceptions while the SIP service runs: the exception is logged and
 * handed on to the handler that was installed before.
 */
final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	CrashReportHandler(Context context, Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.previous = previous;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Log.info(ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
