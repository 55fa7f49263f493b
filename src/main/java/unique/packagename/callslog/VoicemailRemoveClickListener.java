/*
 * A click listener for a row's remove button. It passes the message id to the adapter's
 * DeleteListener and does not change the adapter's list itself.
 */
package unique.packagename.callslog;

import android.view.View;

import unique.packagename.features.voicemail.VoiceMessage;

final class VoicemailRemoveClickListener implements View.OnClickListener {
	VoicemailRemoveClickListener(final VoicemailListAdapter adapter, final VoiceMessage voicemail) {
		this.adapter = adapter;
		this.voicemail = voicemail;
	}

	final VoicemailListAdapter adapter;
	final VoiceMessage voicemail;

	@Override
	public final void onClick(final View v) {
		adapter.voicemailActions.onDelete(voicemail.messageId);
	}
}
