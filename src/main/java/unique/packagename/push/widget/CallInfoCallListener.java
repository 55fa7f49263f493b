/*
 * Click handler for a call-info popup's call button that passes the content's address and display
 * name to its listener's onCallClicked.
 */
package unique.packagename.push.widget;

import android.view.View;

final class CallInfoCallListener implements View.OnClickListener {

	private final PushCallInfoContent content;
	CallInfoCallListener ( PushCallInfoContent _content ) {content = _content;}
	
	@Override
	public final void onClick ( View v ) {
		 content.listener.onCallClicked ( content.address, content.displayName );
	}
		
}
