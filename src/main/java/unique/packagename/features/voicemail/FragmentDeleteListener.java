/*
 * Deletes a message through the application's voicemail manager, then has the owning fragment
 * rebuild its list. Any failure is only logged, and the reload is skipped.
 */
package unique.packagename.features.voicemail;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;

final class FragmentDeleteListener implements DeleteListener{
	final VoicemailListFragment fragment;
	
	FragmentDeleteListener(VoicemailListFragment f){
		fragment = f;
	}
	
	@Override
	public final void onDelete(final String messageId) {
		try {
			VippieApplication.getVoicemail().deleteMessage(messageId);
			// The rebuild is required because the fragment shows its own filtered list, which
			// removal from the manager's list does not touch.
			fragment.reloadList();
		} catch (Exception e) {
			Log.warn("Error deleting voicemail ", e);
		}
		
	}
}
