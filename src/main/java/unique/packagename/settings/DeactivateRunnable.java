/*
 * Deactivates the account and reacts to the returned status code: it posts an update on success
 * and an error message otherwise.
 */
package unique.packagename.settings;

import com.jalvatra.util.Log;

final class DeactivateRunnable implements Runnable {
		final SettingsActivity activity;

		DeactivateRunnable(SettingsActivity activity) {
			this.activity = activity;
        }

		@Override
		public final void run() {
			String code = SettingsActivity.deactivateAccount();

			Log.debug();
			
			// A null code is ignored; only "200" counts as success, and any other code shows an
			// error through the activity's handler.
			if(code != null)
			{
				if("200".equals(code))
				{
					activity.postUpdate();
				}
				else
				{
					activity.handler.post(new DeactivationErrorRunnable(this));
				}
			}
		}
	}
