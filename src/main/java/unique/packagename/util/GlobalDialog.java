package unique.packagename.util;

import android.app.Activity;

/**
 * Shows a dialog on the activity the user is looking at (see ActivityUtils.setCurrentActivity).
 */
public final class GlobalDialog {

	private GlobalDialog() {
	}

	/**
	 * Does nothing while no activity is current.
	 */
	public static void show(DialogProvider provider) {
		Activity activity = ActivityUtils.currentActivity;
		if (activity != null && !activity.isFinishing()) {
			provider.createDialog(activity).show();
		}
	}
}
