package unique.packagename.context;

import android.content.Context;

/**
 * Keeps the application context for code that has none at hand; created by the Application.
 */
public final class ContextHolder {

	static Context context;

	public ContextHolder(Context context) {
		ContextHolder.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getContext() {
		return context;
	}
}
