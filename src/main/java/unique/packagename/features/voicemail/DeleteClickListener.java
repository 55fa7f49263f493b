/*
 * Row delete-button handler: it passes the bound message's id to the adapter's delete listener,
 * which in the list fragment deletes it and reloads.
 */
package unique.packagename.features.voicemail;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener{
	
	final VoicemailListAdapter adapter;
	final VoiceMessage voicemail;

	DeleteClickListener(VoicemailListAdapter parent, VoiceMessage v){
		adapter = parent;
		voicemail = v;
	}
	
	@Override
	public final void onClick(final View v) {
		adapter.deleteListener.onDelete(voicemail.messageId);	
	}

}
