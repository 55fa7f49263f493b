/*
 * End button handler for the active-call panel: gives the captured call to the owner's SIP handler
 * through acceptCall, catching any exception so the click never throws.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class HangUpClickListener implements View.OnClickListener {

    final ActiveCallOperation owner;
    final SipCall call;
	
	HangUpClickListener(ActiveCallOperation owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}

	@Override
	public final void onClick(View v) {
		try {
            this.owner.sipHandler.acceptCall(this.call);
        } catch (Exception e) {
            new StringBuilder("ContentViewCallsList error ending call: ").append(e);
            Log.warn();
        }
	}
    
}
