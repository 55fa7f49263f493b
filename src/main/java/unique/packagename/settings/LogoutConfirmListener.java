/*
 * Dialog click handler that confirms logout by sending a broadcast with a custom logout action
 * from the settings activity.
 */
package unique.packagename.settings;

import android.content.DialogInterface;
import android.content.Intent;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {
		final SettingsActivity activity;

		LogoutConfirmListener(SettingsActivity activity) {
			this.activity = activity;
        }

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent("com.google.android.c2dm.intent.LOGOUT_vps");
			activity.sendBroadcast(intent);
		}
	}
