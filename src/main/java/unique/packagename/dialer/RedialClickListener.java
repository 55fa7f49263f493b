/*
 * Redial for a failed call: first gives the old call to acceptCall, then starts a new call to the
 * same uri, passing the old call's isTransferring flag to startCall.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class RedialClickListener implements View.OnClickListener {
    final FailedCallOperation owner;
    final SipCall call;
	
	RedialClickListener(FailedCallOperation owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
    	try {
            this.owner.sipHandler.acceptCall(this.call);
            // Runs only if acceptCall returned normally; an exception there skips the new call.
            this.owner.sipHandler.startCall(this.call.getUri2(),
                                this.call.isTransferring());
    	} catch (Exception e) {
    		new StringBuilder("ContentViewCallsList error retrying call: ").append(e);
            Log.warn();
    	}
	}
}
