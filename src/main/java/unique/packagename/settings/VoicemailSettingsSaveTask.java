/*
 * Saves voicemail settings in the background behind a progress dialog. It then updates auto-answer
 * and conference membership from the chosen mode, clears the activity's changed flag and closes
 * the activity.
 */
package unique.packagename.settings;

import android.widget.Toast;

import com.rcs.tamaapp.R;

import unique.packagename.VippieApplication;
import unique.packagename.features.voicemail.VoicemailApi;
import unique.packagename.features.voicemail.VoicemailInfo;

final class VoicemailSettingsSaveTask extends BaseProgressTask {
	@Override
	protected final Object doInBackground(Object... params) {
		saved = VoicemailApi.saveVoicemailSettings(voicemailSettings);
		return null;
	}

	public VoicemailSettingsSaveTask(SettingsActivity activity, VoicemailInfo voicemailSettings, String title, String message) {
		super(activity, title, message);
		this.voicemailSettings = voicemailSettings;
	}

	@Override
	protected final void onTaskComplete() {
		boolean voicemailEnabled = true;
		// A failed save only adds a toast, and every step below still runs with the unsaved
		// settings.
		if (!saved) {
			Toast.makeText(activity, R.string.voicemail_error_saving_settings, Toast.LENGTH_LONG).show();
		} 
		VippieApplication.getVoicemail();
		// mode "-1" means voicemail is switched off
		if (voicemailSettings.mode.equals("-1")) {
			voicemailEnabled = false;
		}
		VippieApplication.getSettings().setAutoAnswer(voicemailEnabled);

		// With voicemail on, the conference is left; with mode "-1", it is joined.
		if(voicemailEnabled)
			VippieApplication.getSipService().getConferenceHandler().leaveConference();
		else
			VippieApplication.getSipService().getConferenceHandler().joinConference();
		 
		SettingsActivity.clearVoicemailChanged(activity);
		activity.finish();
	}

	@Override
	protected final void onCancelled() {
		// This must run before super.onCancelled, which sets activity to null.
		activity.finish();
		super.onCancelled();
	}

	private VoicemailInfo voicemailSettings;
	private boolean saved;
}
