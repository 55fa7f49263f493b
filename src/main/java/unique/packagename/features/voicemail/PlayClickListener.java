/*
 * Row play-button handler: it asks the voicemail manager to place the playback call for the bound
 * message, using the row view's context captured at bind time. The manager then marks that message
 * as type 2.
 */
package unique.packagename.features.voicemail;

import android.content.Context;
import android.view.View;

import unique.packagename.VippieApplication;

final class PlayClickListener implements View.OnClickListener{
	final VoicemailListAdapter adapter;
	final Context context;
	final VoiceMessage voicemail;
	
	PlayClickListener(VoicemailListAdapter parent, Context c, VoiceMessage v){
		adapter = parent;
		context = c;
		voicemail = v;
	}
	
	@Override
	public final void onClick(final View v) {
		VippieApplication.getVoicemail().callVoicemail(context, voicemail.messageId);
	}

}
