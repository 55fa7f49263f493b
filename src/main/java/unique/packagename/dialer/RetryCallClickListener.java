/*
 * End button handler of the fallback panel: gives the captured call to the owner's SIP handler via
 * acceptCall, catching any exception so onClick never throws.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class RetryCallClickListener implements View.OnClickListener {

    final EndOnlyCallOperation owner;
    final SipCall call;

	RetryCallClickListener(EndOnlyCallOperation owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
    	try {
            this.owner.sipHandler.acceptCall(this.call);
    	} catch (Exception e) {
    		new StringBuilder("ContentViewCallsList error retrying call: ").append(e);
            Log.warn();
    	}
	}
    
}
