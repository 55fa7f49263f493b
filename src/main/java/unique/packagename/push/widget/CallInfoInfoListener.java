package unique.packagename.push.widget;

import android.view.View;

/**
 * Forwards audio call button taps to the content's listener with address and display name.
 */
final class CallInfoInfoListener implements View.OnClickListener {

	private final PushCallInfoContent content;
	CallInfoInfoListener ( PushCallInfoContent _content ) {content = _content;}

	@Override
	public final void onClick ( View v ) {
		 content.listener.onInfoClicked ( content.address, content.displayName );
	}

}
