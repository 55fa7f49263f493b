/*
 * Applies a call state broadcast to a call. The raw state is stored on the SipCall and mapped to
 * its own call state by notifySecureStateChanged, and the status code becomes the call's failure
 * code. A 402 status also opens the push notification screen.
 */
package unique.packagename.sip;

import android.content.Intent;

import com.jalvatra.util.Log;

import unique.packagename.VippieApplication;
import unique.packagename.push.PushNotificationActivity;

final class CallStateHandler implements com.jalvatra.sip.CallStateHandler {

	final SipCallsManager callsManager;
	/**
	 * Raw call state from the broadcast; SipCall.pjsipStateName turns it into a label for the
	 * trace text.
	 */
	private int pjsipState;
	private int statusCode;
	private String info;

	public CallStateHandler(SipCallsManager sipCallsManager, int remoteState, int statusCode, String info) {
		this.callsManager = sipCallsManager;
		this.pjsipState = remoteState;
		this.statusCode = statusCode;
		this.info = info;
	}

	@Override
	public final void handleStateChange(com.jalvatra.sip.SipCall call) {
		String.format("SipCallsManager: handleStateChange call:%s pjsipState=%s status:%d info:%s",
				new Object[]{call, SipCall.pjsipStateName(this.pjsipState), statusCode, info});
		Log.trace();
		((SipCall) call).notifySecureStateChanged(this.pjsipState);
		((SipCall) call).setStatusCode(statusCode);

		// For any status other than 402 nothing more happens.
		switch (statusCode) {
			case 402:
				Intent i = new Intent(VippieApplication.getAppContext(),
						PushNotificationActivity.class);
				// The activity is started from the application context rather than from an
				// activity, which Android only allows with FLAG_ACTIVITY_NEW_TASK.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction("ACTION_PUSH_NOTIFICATION_INTENT");
				i.putExtra("push_notification_type", 4);
				VippieApplication.getAppContext().startActivity(i);
				break;
		}
	}
}
