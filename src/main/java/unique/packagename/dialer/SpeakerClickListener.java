/*
 * Flips the speakerphone from its current state and redraws the owner's speaker icon to match. It
 * needs no call, as it reads and writes only the owner's audio routing.
 */
package unique.packagename.dialer;

import android.view.View;

import com.jalvatra.sip.AudioRouting;
import com.jalvatra.util.Log;

final class SpeakerClickListener implements View.OnClickListener {
    final ActiveCallOperation owner;
    
	SpeakerClickListener(ActiveCallOperation owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		try {
            final AudioRouting audioRouting = this.owner.audioRouting;
            audioRouting.setSpeakerOn(!audioRouting.isSpeakerOn());
            this.owner.updateSpeakerIcon();
        } catch (Exception e) {
        	new StringBuilder("ContentViewCallsList error toggling speaker: ").append(e);
            Log.warn();
        }
	}
    
}
