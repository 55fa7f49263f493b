/*
 * Registered once by loadVoicemails and removed in onDestroy; on each voicemail change it reloads
 * the voicemail list while that view is shown.
 */
package unique.packagename.callslog;

import unique.packagename.features.voicemail.ChangeListener;

final class VoicemailChangeListener implements ChangeListener {
	final CallLogFragment fragment;

	VoicemailChangeListener(final CallLogFragment callLogFragment) {
		fragment = callLogFragment;
	}

	@Override
	public final void onChanged() {
		// reload only while the voicemail list is shown
		if (4 == fragment.viewType) {
			fragment.loadVoicemails();
		}
	}
}
