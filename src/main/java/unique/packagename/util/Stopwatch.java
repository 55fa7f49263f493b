/*
 * Times a named piece of work on the elapsed-realtime clock, which is unaffected by changes to the
 * wall clock. Call start() before stop(): stop() subtracts the stored start time, which stays 0
 * until start() runs.
 */
package unique.packagename.util;

import android.os.SystemClock;

import com.jalvatra.util.Log;

/**
 * Measures how long a named piece of work takes: new Stopwatch("x").start() ... stop().log().
 */
public final class Stopwatch {
	private final String name;
	private long startTime;
	private long elapsed;

	public Stopwatch(String name) {
		this.name = name;
	}

	public final Stopwatch start() {
		startTime = SystemClock.elapsedRealtime();
		return this;
	}

	public final Stopwatch stop() {
		elapsed = SystemClock.elapsedRealtime() - startTime;
		return this;
	}

	public final void log() {
		new StringBuilder("Stopwatch ").append(name).append(": ").append(elapsed).append(" ms");
		Log.debug();
	}
}
