/*
 * A click listener for a row's play button. It asks the application's voicemail service to call up
 * the message by its messageId, using the row view's context captured when the row was bound.
 */
package unique.packagename.callslog;

import android.content.Context;
import android.view.View;

import unique.packagename.VippieApplication;
import unique.packagename.features.voicemail.VoiceMessage;

/**
 * Voice mail click listener.
 * 
 */
final class VoicemailPlayClickListener implements View.OnClickListener {
	VoicemailPlayClickListener(final VoicemailListAdapter adapter, final Context context,
			final VoiceMessage voicemail) {
		this.adapter = adapter;
		this.context = context;
		this.voicemail = voicemail;
	}
	
	final VoicemailListAdapter adapter;
	final Context context;
	final VoiceMessage voicemail;

	@Override
	public final void onClick(final View v) {
		VippieApplication.getVoicemail().callVoicemail(context, voicemail.messageId);
	}
}
