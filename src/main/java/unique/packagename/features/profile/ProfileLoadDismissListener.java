/*
 * Whenever the attached dialog is dismissed, cancels the activity's load task with interruption
 * allowed. Unlike the cancel listener, it leaves the activity open.
 */
package unique.packagename.features.profile;

import android.content.DialogInterface;

final class ProfileLoadDismissListener implements DialogInterface.OnDismissListener {

	final MyProfileActivity activity;

	ProfileLoadDismissListener(final MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		if (this.activity.loadTask != null) {
			this.activity.loadTask.cancel(true);
		}
	}
}
