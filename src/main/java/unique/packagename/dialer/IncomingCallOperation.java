/*
 * Call panel used when isVideoEnabled is true. It binds accept, accept-video and reject buttons to
 * the call and shows accept-video only when the call reports isTransferring. Each listener keeps
 * this panel and reaches the SIP handler through it.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;

final class IncomingCallOperation extends CallPanelBase {
    private View view;
    private ImageButton reject;
    private ImageButton acceptVideo;
    private ImageButton accept;

    public IncomingCallOperation(final View view, final SipCallHandler sipService, final AudioRouting sipAccount) {
        super(sipService, sipAccount);
        this.view = view;
    }

    @Override
    protected final boolean isApplicable(final SipCall call) {
        // First in CallOperationsHolder, so it wins over every later panel that also applies.
        return call.isVideoEnabled();
    }

    @Override
    protected final View[] findButtons() {
        this.accept = (ImageButton) this.view.findViewById(R.id.call_incoming_accept);
        this.acceptVideo = (ImageButton) this.view.findViewById(R.id.call_incoming_accept_video);
        this.reject = (ImageButton) this.view.findViewById(R.id.call_incoming_reject);
		return new View[]{ this.accept, this.acceptVideo, this.reject };
    }

    @Override
    protected final void bindButtons(final SipCall call) {
    	this.accept.setOnClickListener(new AcceptCallClickListener(this, call));
        
        // INVISIBLE rather than GONE, so the hidden button keeps its space and the layout does not
        // shift.
        this.acceptVideo.setVisibility(call.isTransferring() ? View.VISIBLE : View.INVISIBLE);
        this.acceptVideo.setOnClickListener(new AcceptVideoCallClickListener(this, call));
        
        this.reject.setOnClickListener(new RejectCallClickListener(this, call));
    }
}
