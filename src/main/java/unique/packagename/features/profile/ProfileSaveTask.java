/*
 * Sends the activity's profile from a background thread. On code 200 it stores the email, storing
 * empty text when the email is the literal "NULL". Any other code, including 0 from a failed
 * request, is sent as an empty message to the activity's handler.
 */
package unique.packagename.features.profile;

import android.os.AsyncTask;

final class ProfileSaveTask extends AsyncTask {

	final MyProfileActivity activity;

	ProfileSaveTask(final MyProfileActivity activity, final byte b) {
		this(activity);
	}

	private ProfileSaveTask(final MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		// With no profile loaded, nothing is sent and no message is posted.
		if (null != this.activity.profile) {
			final ProfileApi api = new ProfileApi();
			final int resultCode = ProfileApi.sendProfile(this.activity.context, this.activity.profile);
			if (resultCode == 200) {
				if (!"NULL".equals(this.activity.profile.email)) {
					ProfileApi.setStoredEmail(this.activity.profile.email);
				} else {
					ProfileApi.setStoredEmail("");
				}
			} else {
				this.activity.handler.sendEmptyMessage(resultCode);
			}
		}
		return null;
	}
}
