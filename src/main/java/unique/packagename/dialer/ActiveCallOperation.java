/*
 * Call panel for a call that isVideo reports true and whose id is not 5. It looks up the mic,
 * speaker and end buttons in the row view, binds them to the call, and keeps the mic and speaker
 * icons in step with the audio routing. The button fields stay null until findButtons runs, and
 * bindButtons and both icon updaters dereference them. findButtons also sets the starting icons
 * before returning the buttons.
 */
package unique.packagename.dialer;

import android.view.View;
import android.widget.ImageButton;

import com.rcs.tamaapp.R;
import com.jalvatra.sip.AudioRouting;
import com.jalvatra.sip.SipCall;
import com.jalvatra.sip.SipCallHandler;

final class ActiveCallOperation extends CallPanelBase {

    private View view;
    private ImageButton mic;
    private ImageButton speaker;
    private ImageButton end;
    
    public ActiveCallOperation(final View view, final SipCallHandler sipService, final AudioRouting sipAccount) {
        super(sipService, sipAccount);
        this.view = view;
    }

    @Override
    protected final boolean isApplicable(final SipCall call) {
        // Id 5 is the one CallEntryRenderer shows as failed or disconnected, so this panel never
        // handles it.
        return call.isVideo() && call.getId() != 5;
    }

    @Override
    protected final View[] findButtons() {
        this.mic = (ImageButton) this.view.findViewById(R.id.call_outgoing_toggle_mic);
        this.speaker = (ImageButton) this.view.findViewById(R.id.call_outgoing_toggle_speaker);
        this.end = (ImageButton) this.view.findViewById(R.id.call_outgoing_end);
        // Passing null shows the mic-off image, as there is no call yet whose line could be
        // checked.
        updateMicIcon(null);
        updateSpeakerIcon();
        return new View[]{ this.mic, this.speaker, this.end };
    }

    @Override
    protected final void bindButtons(final SipCall call) {
        this.mic.setOnClickListener(new MicMuteClickListener(this, call));
        this.speaker.setOnClickListener(new SpeakerClickListener(this));
        this.end.setOnClickListener(new HangUpClickListener(this, call));
    }

    final void updateMicIcon(SipCall call) {
        // The line is looked up by the call's quality value: active shows the normal mic image,
        // inactive or no call shows the off image.
        final boolean updated = call != null && this.audioRouting.isLineActive(call.getQuality());
        this.mic
            .setImageResource(updated ? R.drawable.button_calling_toggle_mic
                                      : R.drawable.button_calling_toggle_mic_off);
    }
    
    final void updateSpeakerIcon() {
        final boolean updated = this.audioRouting.isSpeakerOn(); 
        // Inverted mapping: speaker on shows the speaker_off image, speaker off shows the plain
        // speaker image.
        this.speaker
            .setImageResource(updated ? R.drawable.button_calling_toggle_speaker_off
                                      : R.drawable.button_calling_toggle_speaker);
    }

}
