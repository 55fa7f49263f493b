/*
 * Fetches the profile JSON for UserDidNumberActivity. onPreExecute shows the activity's progress,
 * doInBackground calls ProfileApi.fetchProfileJson off the UI thread, and onPostExecute stores the
 * profile's username as pendingNumber and refreshes the listener.
 */
package unique.packagename.features.profile;

import android.os.AsyncTask;

import org.json.JSONObject;

final class DidLoadTask extends AsyncTask {

	final UserDidNumberActivity activity;

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	DidLoadTask(final UserDidNumberActivity activity, final byte b) {
		this(activity);
	}

	private DidLoadTask(final UserDidNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		final ProfileApi api = new ProfileApi();
		return ProfileApi.fetchProfileJson();
	}

	@Override
	protected final void onPostExecute(final Object profile) {
		final JSONObject profileJson = (JSONObject) profile;
		// fetchProfileJson returns null on any failure, and in that case the activity is left
		// unchanged.
		if (null != profileJson) {
			final UserProfile userProfile = new UserProfile(profileJson);
			this.activity.pendingNumber = userProfile.username;
			this.activity.listener.refresh();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		UserDidNumberActivity.showProgress(this.activity);
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}
}
