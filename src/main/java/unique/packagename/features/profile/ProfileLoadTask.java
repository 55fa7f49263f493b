/*
 * Loads the profile for MyProfileActivity. doInBackground fetches the JSON off the UI thread. Back
 * on the UI thread, onPostExecute builds a UserProfile, fills the id and email fields, locks the
 * id field once a username exists, and stores the phone and email in preferences, or it reports
 * failure when nothing came back. Either way, it then starts a NumbersLoadThread on the activity's
 * accountLoader unless the activity is finishing.
 */
package unique.packagename.features.profile;

import android.os.AsyncTask;

import org.json.JSONObject;

import unique.packagename.util.StringUtils;

final class ProfileLoadTask extends AsyncTask {

	final MyProfileActivity activity;

	ProfileLoadTask(final MyProfileActivity activity, final byte b) {
		this(activity);
	}

	private ProfileLoadTask(final MyProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		final ProfileApi api = new ProfileApi();
		return ProfileApi.fetchProfileJson();
	}

	@Override
	protected final void onPostExecute(final Object o) {
		final JSONObject json = (JSONObject) o;
		if (null != json) {
			this.activity.profile = new UserProfile(json);
			if (null != this.activity.profile) {
				final String username = this.activity.profile.username;
				this.activity.vippieIdText.setText(username);
				this.activity.emailText.setText(activity.profile.email);
				if (!StringUtils.isEmpty(username)) {
					MyProfileActivity.markChanged(this.activity);
					this.activity.disableVippieIdField();
				}
				final ProfileApi api = new ProfileApi();
				final String phone = this.activity.profile.phoneNumber;
				if (!StringUtils.isEmpty(phone)) {
					this.activity.updatePhoneLabel(phone);
					// The phone number is written as the registration username, so that preference
					// follows the loaded profile.
					ProfileApi.setStoredUsername(phone);
				}
				// The email is stored even when it is empty.
				ProfileApi.setStoredEmail(activity.profile.email);
			}
		} else {
			MyProfileActivity.onProfileLoadFailed(this.activity);
		}
		if (!this.activity.isFinishing()) {
			new NumbersLoadThread(activity.accountLoader).start();
		}
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
}
