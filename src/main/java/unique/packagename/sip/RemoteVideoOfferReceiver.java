/*
 * Broadcast receiver that takes only the call id from the intent and posts a
 * RemoteVideoOfferHandler for that call to the calls manager.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RemoteVideoOfferReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	RemoteVideoOfferReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		callsManager.postStateChange(callId, new RemoteVideoOfferHandler(callsManager));
	}
}
