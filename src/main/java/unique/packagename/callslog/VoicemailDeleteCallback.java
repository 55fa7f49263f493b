/*
 * Delete listener handed to the voicemail list adapter; it forwards the message id to the
 * fragment's static delete, which logs failures instead of throwing.
 */
package unique.packagename.callslog;

import unique.packagename.features.voicemail.DeleteListener;

final class VoicemailDeleteCallback implements DeleteListener {
	final CallLogFragment fragment;

	VoicemailDeleteCallback(final CallLogFragment callLogFragment) {
		fragment = callLogFragment;
	}

	@Override
	public final void onDelete(final String messageId) {
		CallLogFragment.deleteVoicemail(messageId);
	}
}
