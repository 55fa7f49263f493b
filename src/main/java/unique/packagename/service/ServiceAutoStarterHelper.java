/*
 * Does no work of its own: every broadcast it receives is passed on to
 * ServiceAutoStarter.autoStartIfLoggedIn.
 */
package unique.packagename.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceAutoStarterHelper extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		ServiceAutoStarter.autoStartIfLoggedIn();
	}
}
