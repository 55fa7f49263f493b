/*
 * When the attached dialog is cancelled, stops the activity's load task with interruption allowed,
 * shows a long toast saying the profile data load was cancelled, and closes MyProfileActivity.
 */
package unique.packagename.features.profile;

import android.content.DialogInterface;
import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

final class ProfileLoadCancelListener implements DialogInterface.OnCancelListener {

	final MyProfileActivity activity;

	ProfileLoadCancelListener(final MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// loadTask may not be set, and the null check skips cancel in that case.
		if (this.activity.loadTask != null) {
			this.activity.loadTask.cancel(true);
		}
		Log.debug();
		Toast.makeText(this.activity.context, this.activity.getString(R.string.profile_data_canceled), Toast.LENGTH_LONG).show();
		this.activity.finish();
	}
}
