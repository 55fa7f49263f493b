/*
 * Receives a logout result broadcast and acts on its boolean "logout_state" extra.
 */
package unique.packagename.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.rcs.tamaapp.R;

final class LogoutReceiver extends BroadcastReceiver {
		final SettingsActivity activity;

		LogoutReceiver(SettingsActivity activity) {
			this.activity = activity;
        }

		@Override
		public final void onReceive(Context context, Intent intent) {
			// A missing extra counts as false, so it is treated like an aborted logout and only
			// shows a short toast.
			if (intent.getBooleanExtra("logout_state", false)) {
				SettingsActivity.completeDeactivation(activity);
			} else {
				Toast.makeText(context, R.string.settings_logout_abort_msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
