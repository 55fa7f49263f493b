package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class AcceptVideoCallClickListener implements View.OnClickListener {
	final IncomingCallOperation owner;
    final SipCall call;

	AcceptVideoCallClickListener(IncomingCallOperation owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
		// Exceptions from the handler are caught here so a click never throws out to the view
		// framework.
		try {
            this.owner.sipHandler.setCallHold(this.call, true);
        } catch (Exception e) {
            new StringBuilder("ContentViewCallsList error accepting video call: ").append(e);
            Log.warn();
        }
	}
}
