package unique.packagename.push.widget;

import android.view.View;

/**
 * Forwards accept taps to the content's listener with address and display name.
 */
final class VoiceMailAcceptListener implements View.OnClickListener {

	private final PushVoiceMailContent content;
	VoiceMailAcceptListener ( PushVoiceMailContent _content ) {content = _content;}
	
	@Override
	public final void onClick ( View v ) {
		 content.listener.onAccept ( content.address, content.displayName );
	}		


}
