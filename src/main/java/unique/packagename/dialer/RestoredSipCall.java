package unique.packagename.dialer;

import com.jalvatra.sip.SipUri;

import unique.packagename.sip.SipCall;

/**
 * Display-only snapshot of a call rebuilt from the extras of the intent that started the calling
 * screen: the native call id, the direction, the state and the video request. It is shown until
 * the calls manager hands over the live calls.
 */
final class RestoredSipCall extends SipCall {

	RestoredSipCall(SipUri uri, int callId, int callType, int callState, boolean video) {
		super(uri, callType, video);
		this.lastStatusCode = callId;
		this.state = callState;
	}
}
