/*
 * Broadcast receiver that reads the call id and audio media state from the intent extras and posts
 * a new AudioMediaStateHandler for that id to the calls manager.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AudioMediaStateReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	AudioMediaStateReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Bundle.getInt returns 0 for a missing extra, so a missing id or state arrives as 0.
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		int audioState = intent.getExtras().getInt("EXTRA_AUDIO_MEDIA_STATE");
		callsManager.postStateChange(callId, new AudioMediaStateHandler(callsManager, audioState));
	}
}
