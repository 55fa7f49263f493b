/*
 * Broadcast receiver that reads the call id, call state, status code and status info from the
 * intent extras and posts a CallStateHandler carrying them for that call id to the calls manager.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Log;

final class CallStateReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	CallStateReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int callId = intent.getExtras().getInt("EXTRA_CALL_ID");
		int remoteState = intent.getExtras().getInt("EXTRA_CALLSTATE");
		int statusCode = intent.getExtras().getInt("EXTRA_STATUS");
		// getString yields null when the info extra is absent; the null is passed on and only
		// appears in trace text.
		String info = intent.getExtras().getString("EXTRA_STATUS_INFO");
		new StringBuilder("SipCallsManager: CallstateReceiver: id=").append(callId)
				.append(" state=").append(remoteState).append(" status=").append(statusCode).append(" ").append(info);
		Log.trace();
		callsManager.postStateChange(callId, new CallStateHandler(callsManager, remoteState, statusCode, info));
	}
}
