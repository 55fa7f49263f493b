/*
 * SIP event listener tied to one URI: each time the call group changes, it hangs up the first call
 * whose getUri2 equals that URI.
 */
package unique.packagename;

import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipEventAdapter;
import com.jalvatra.sip.SipCallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Log;

final class SipCallTerminator extends SipEventAdapter {
	
	private final SipUri uri;
	
	SipCallTerminator(SipUri tmp) {
		uri = tmp;
	}

	@Override
	public final void onGroupChanged(SipCall[] calls, SipCall activeCall) {
		SipCall callToClose = null;
		// Stops at the first match; with no match, nothing is muted or hung up.
		for(SipCall sc : calls) {
			if(sc.getUri2().equals(uri)) {
				callToClose = sc;
				break;
			}
		}
		if(callToClose != null) {
			try {
				// Muting is applied before the hang-up, and a SipCallException from either is
				// logged as an error.
				VippieApplication.getSipService().setMuted(true);
				VippieApplication.getSipService().getCallHandler().hangUpCall(callToClose);
			} catch (SipCallException e) {
				new StringBuilder("VippieApplication: error ending call: ").append(e);
				Log.error();
			}
		}
		
	}

}
