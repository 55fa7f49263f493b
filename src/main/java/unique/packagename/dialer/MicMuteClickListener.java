/*
 * Toggles mute for the call's line, keyed by its quality value, and redraws the owner's mic icon.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

final class MicMuteClickListener implements View.OnClickListener {

	final ActiveCallOperation owner;
    final SipCall call;

	MicMuteClickListener(ActiveCallOperation owner, SipCall call) {
		this.owner = owner;
		this.call = call;
	}
	
	@Override
	public final void onClick(View v) {
		try {
            final AudioRouting audioRouting = this.owner.audioRouting;
            // A null call does nothing, so the button has no effect until bound to a call.
            if (this.call != null) {
            	// The flag passed is the negation of isLineActive: an active line gives false, an
            	// inactive one true.
            	boolean muted = !this.owner.audioRouting.isLineActive(this.call.getQuality());
            	audioRouting.setCallMute(this.call.getQuality(), muted);
            	this.owner.updateMicIcon(this.call);
            }
        } catch (Exception e) {
        	new StringBuilder("ContentViewCallsList error toggling mic mute: ").append(e);
            Log.warn();
        }
	}
}
