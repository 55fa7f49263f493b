package unique.packagename.settings;

import android.content.DialogInterface;

final class NeutralDialogListener implements DialogInterface.OnClickListener {
		final SettingsActivity activity;

		NeutralDialogListener(SettingsActivity activity) {
			this.activity = activity;
        }

		/**
		 * No action is taken, and the click only closes the dialog.
		 */
		@Override
		public final void onClick(DialogInterface dialog, int which) {
		}
	}
