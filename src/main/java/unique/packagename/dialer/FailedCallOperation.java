/*
 * Call panel for a video call with a positive state, the same state test CallEntryRenderer uses to
 * show failed. It binds one button to redial the call and one to close it.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;

final class FailedCallOperation extends CallPanelBase {
    private View view;
    private ImageButton close;
    private ImageButton call;

    public FailedCallOperation(final View view, final SipCallHandler sipService, final AudioRouting sipAccount) {
        super(sipService, sipAccount);
        this.view = view;
    }

    @Override
    protected final boolean isApplicable(final SipCall call) {
        // Checked after IncomingCallOperation in the holder, so a call with video enabled picks
        // that panel instead.
        return call.isVideo() && call.getState() > 0;
    }

    @Override
    protected final View[] findButtons() {
        // The redial button is the view with the call_incoming_accept id.
        this.call = (ImageButton) this.view.findViewById(R.id.call_incoming_accept);
        this.close = (ImageButton) this.view.findViewById(R.id.call_outgoing_close);
		return new View[]{ this.call, this.close };
    }

    @Override
    protected final void bindButtons(final SipCall call) {
        this.call.setOnClickListener(new RedialClickListener(this, call));
        this.close.setOnClickListener(new CloseCallClickListener(this, call));
    }
}
