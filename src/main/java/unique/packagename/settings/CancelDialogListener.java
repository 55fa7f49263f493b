/*
 * Click handler for a settings dialog button that takes no action of its own.
 */
package unique.packagename.settings;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
		final SettingsActivity activity;

		CancelDialogListener(SettingsActivity activity) {
			this.activity = activity;
        }

		@Override
		public final void onClick(DialogInterface dialog, int which) {
		}
	}
