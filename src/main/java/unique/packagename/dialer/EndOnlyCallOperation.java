/*
 * Fallback call panel that applies to every call and shows only the end button, bound to
 * RetryCallClickListener. CallOperationsHolder lists it last, so it is picked only when no earlier
 * panel applies.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;

final class EndOnlyCallOperation extends CallPanelBase {
    private View view;
    private ImageButton end;
    public EndOnlyCallOperation(final View view, final SipCallHandler sipService, final AudioRouting sipAccount) {
        super(sipService, sipAccount);
        this.view = view;
    }

    @Override
    protected final boolean isApplicable(final SipCall call) {
        // Always true, which guarantees the holder picks some panel.
        return true;
    }

    @Override
    protected final View[] findButtons() {
        this.end = (ImageButton) this.view.findViewById(R.id.call_outgoing_end);
        return new View[]{ this.end };
    }

    @Override
    protected final void bindButtons(final SipCall call) {
        this.end.setOnClickListener(new RetryCallClickListener(this, call));
    }

}
