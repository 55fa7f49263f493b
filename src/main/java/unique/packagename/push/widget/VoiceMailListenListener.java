package unique.packagename.push.widget;

import android.view.View;

/**
 * Forwards listen taps to the content's listener, which opens the voice mail screen.
 */
final class VoiceMailListenListener implements View.OnClickListener {

	private final PushVoiceMailContent content;
	VoiceMailListenListener ( PushVoiceMailContent _content ) {content = _content;}

	@Override
	public final void onClick ( View v ) {
		 content.listener.onDismiss ();
	}

}
