package unique.packagename.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallEventHandler;
import com.jalvatra.util.Log;

final class RemoteVideoOfferHandler implements CallEventHandler {

	final SipCallsManager callsManager;

	RemoteVideoOfferHandler(SipCallsManager sipCallsManager) {
		this.callsManager = sipCallsManager;
	}

	@Override
	public final void handleStateChange(Call call) {
		((SipCall) call).notifyCallReady();
		String.format("SipCallsManager: handleRemoteVideoOffer call:%s", new Object[]{call});
		Log.trace();
	}
}
