/*
 * Broadcast receiver that passes a message-waiting body to its MwiManager and, when new voice
 * messages are reported, shows a voicemail notification and asks the transfer control to resume.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.util.ActivityUtils;

final class MwiReceiver extends BroadcastReceiver {
	final MwiManager owner;

	MwiReceiver(final MwiManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		final String message = intent.getStringExtra(MwiReceiver.BODY_EXTRA);

		// A missing extra gives null, which handleMwiMessage accepts without parsing.
		int count = this.owner.handleMwiMessage(message);

		if (count > 0) {
			ActivityUtils.showVoicemailNotification(context, count);
			// the waiting count changed: fetch the voicemail list for VoicemailManager
			try {
				VippieApplication.getSipService().getTransferControl().resumeCall();
			} catch (Exception e) {
				Log.info(e);
			}
		}
	}

	private static final String BODY_EXTRA = "EXTRA_MESSAGE_BODY";
}
