/*
 * Broadcast receiver that reads the call id and an integer video request extra, then posts a
 * VideoMediaStateHandler built from that integer to the calls manager, so the value ends up as the
 * call's video mode.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoCallRequestReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	VideoCallRequestReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		int isVideoRequestd = intent.getExtras().getInt("EXTRA_IS_VIDEO_CALL_REQUESTED");
		callsManager.postStateChange(callId, new VideoMediaStateHandler(callsManager, isVideoRequestd));
	}
}
