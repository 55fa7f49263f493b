package unique.packagename.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;

/**
 * Analytics session of the running app: started by initialize, and on stop the hits still queued
 * on the device are sent.
 */
public final class AnalyticsSetup {

	static GoogleAnalytics analytics;

	private AnalyticsSetup() {
	}

	public static synchronized void start(Context context) {
		analytics = GoogleAnalytics.getInstance(context);
	}

	public static synchronized void stop() {
		if (analytics != null) {
			analytics.dispatchLocalHits();
			analytics = null;
		}
	}
}
