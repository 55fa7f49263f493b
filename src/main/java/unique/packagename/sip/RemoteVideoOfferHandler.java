/*
 * Handler posted for each remote video offer broadcast; it only calls notifyCallReady on the
 * SipCall and then traces.
 */
package unique.packagename.sip;

import com.jalvatra.util.Log;

final class RemoteVideoOfferHandler implements com.jalvatra.sip.CallStateHandler {

	final SipCallsManager callsManager;

	RemoteVideoOfferHandler(SipCallsManager sipCallsManager) {
		this.callsManager = sipCallsManager;
	}

	@Override
	public final void handleStateChange(com.jalvatra.sip.SipCall call) {
		((SipCall) call).notifyCallReady();
		String.format("SipCallsManager: handleRemoteVideoOffer call:%s", new Object[]{call});
		Log.trace();
	}
}
