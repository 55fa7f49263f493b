package unique.packagename.util;

import android.content.Context;
import android.preference.PreferenceManager;

import com.jalvatra.util.Log;

import unique.packagename.context.ContextHolder;

/**
 * Cache reading the base URL from the default SharedPreferences key "api_base_url" on every call,
 * so a changed setting applies to the next request.
 */
public final class MemoryCache implements Cache {

	public static final String KEY_BASE_URL = "api_base_url";
	public static final String DEFAULT_BASE_URL = "https://api.example";

	/**
	 * Connection failures since the last clear.
	 */
	int failures;

	@Override
	public final String getUrl(String path) {
		return getBaseUrl() + path;
	}

	private static String getBaseUrl() {
		Context context = ContextHolder.getContext();
		String base = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_BASE_URL, DEFAULT_BASE_URL);
		// "http://host/" and "/x.ashx" must not give "//"
		return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
	}

	@Override
	public final synchronized void onConnectionFailed() {
		failures++;
		new StringBuilder("MemoryCache connection failures: ").append(failures);
		Log.debug();
	}

	@Override
	public final synchronized void clear() {
		failures = 0;
	}
}
