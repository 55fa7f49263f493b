/*
 * Shows a long error toast after a failed account deactivation, using the activity reached through
 * the deactivation runnable.
 */
package unique.packagename.settings;

import android.widget.Toast;

import com.rcs.tamaapp.R;

final class DeactivationErrorRunnable implements Runnable {
		final DeactivateRunnable task;

		DeactivationErrorRunnable(DeactivateRunnable task) {
			this.task = task;
        }

		@Override
		public final void run() {
			Toast.makeText(task.activity.context, task.activity.getText(R.string.error_deactivating), Toast.LENGTH_LONG).show();
		}
	}
