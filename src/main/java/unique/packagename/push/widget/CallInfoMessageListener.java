/*
 * Click handler for a call-info popup's message button that passes the content's address and
 * display name to the listener's onMessageClicked.
 */
package unique.packagename.push.widget;

import android.view.View;

final class CallInfoMessageListener implements View.OnClickListener {

	private final PushCallInfoContent content;
	CallInfoMessageListener ( PushCallInfoContent _content ) {content = _content;}
	
	@Override
    public final void onClick ( View v ) {
		content.listener.onMessageClicked ( content.address, content.displayName );
		
	}
	
	
}
