package unique.packagename.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.WindowManager;

/**
 * Lets the call screen show over the lock screen and keeps the screen on during a call.
 */
public final class ScreenLockHelper {

	final KeyguardManager keyguardManager;

	public ScreenLockHelper(Activity activity) {
		keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
	}

	public final boolean isScreenLocked() {
		return keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode();
	}

	public static void applyWindowFlags(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
