/*
 * Dialog click handler that sends message 0 to the activity's handler, whichever button was
 * pressed.
 */
package unique.packagename.settings;

import android.content.DialogInterface;

final class HandlerMessageListener implements DialogInterface.OnClickListener {
		final SettingsActivity activity;

		HandlerMessageListener(SettingsActivity activity) {
			this.activity = activity;
        }

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			activity.handler.sendEmptyMessage(0);
		}
	}
