/*
 * Fetches voicemail settings in the background behind a progress dialog and applies them to the
 * settings activity once fetched.
 */
package unique.packagename.settings;

import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import unique.packagename.features.voicemail.VoicemailApi;
import unique.packagename.features.voicemail.VoicemailInfo;

final class VoicemailSettingsLoadTask extends BaseProgressTask {

	@Override
	protected final Object doInBackground(Object... params) {
		// Runs off the main thread, and a null result marks a failed fetch for onTaskComplete.
		voicemailSettings = VoicemailApi.fetchVoicemailSettings();
		return null;
	}

	public VoicemailSettingsLoadTask(SettingsActivity activity, String title, String message) {
		super(activity, title, message);
	}

	@Override
	protected final void onTaskComplete() {
		final VoicemailInfo voicemailSettings = this.voicemailSettings;

		new StringBuilder("MainVoicemailActivity retrieved settings : ").append(voicemailSettings);
		Log.debug();
		
		// Runs on the main thread after a successful run: a null result shows a long error toast,
		// otherwise the settings are pushed into the activity.
		if (voicemailSettings == null) {
			Toast.makeText(activity, R.string.voicemail_error_retrieving_settings, Toast.LENGTH_LONG).show();
		} else {
			SettingsActivity.applyVoicemailInfo(activity, this.voicemailSettings);
	    }		
	}

	private VoicemailInfo voicemailSettings;
}
