/*
 * Reject button handler for an incoming call: gives the captured call to the owner's SIP handler
 * through acceptCall and catches any exception inside the click.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class RejectCallClickListener implements View.OnClickListener {
	final IncomingCallOperation owner;
	final SipCall call;

	RejectCallClickListener(IncomingCallOperation owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
    	try {
			this.owner.sipHandler.acceptCall(this.call);
    	} catch (Exception e) {
    		new StringBuilder("ContentViewCallsList error accepting call: ").append(e);
            Log.warn();
    	}
	}
    
}
