/*
 * Click handler for an incoming call's accept button: gives the captured call to the owner's SIP
 * handler through setCallHold with false. Any exception is caught so a failed request never leaves
 * onClick.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class AcceptCallClickListener implements View.OnClickListener {

	final IncomingCallOperation owner;
	final SipCall call;
	
	AcceptCallClickListener(IncomingCallOperation owner, SipCall call) {
		this.owner = owner;
		this.call = call;		
	}

	@Override
	public final void onClick(View v) {
		try {
            this.owner.sipHandler.setCallHold(this.call, false);
        } catch (Exception e) {
        	new StringBuilder("ContentViewCallsList error accepting call: ").append(e);
            Log.warn();
        }
	}
	
}
