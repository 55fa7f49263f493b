/*
 * Maps a screen broadcast onto the application's screenOn flag and then recomputes foreground
 * state.
 */
package unique.packagename;

import android.content.Intent;

final class ScreenStateTask implements Runnable {

	private final ScreenStateReceiver receiver;
	private final android.content.Intent intent;
	
	ScreenStateTask(ScreenStateReceiver receiver, Intent intent) {
		this.receiver = receiver;
		this.intent = intent;
	}

	@Override
	public final void run() {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			VippieApplication.screenOn = false;
			VippieApplication.updateForeground();
		}
		// Screen-on itself is ignored: the flag becomes true only once the user is present, and
		// actions other than these two change nothing.
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			VippieApplication.screenOn = true;
			VippieApplication.updateForeground();
		}
	}	
}
