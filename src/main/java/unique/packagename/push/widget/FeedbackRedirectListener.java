/*
 * On click, tells the feedback listener that the user chose to give feedback, then shows the
 * redirection-to-feedback text through the content's showMessage.
 */
package unique.packagename.push.widget;

import android.view.View;

import com.rcs.tamaapp.R;

final class FeedbackRedirectListener implements View.OnClickListener {

	private final PushFeedbackContent content;
	FeedbackRedirectListener ( PushFeedbackContent _content ) {content = _content;}
	
	@Override
    public final void onClick ( View v ) {
		 content.listener.onGiveFeedback ();
		 
		 String message = content.context.getText ( R.string.redirection_to_feedback ).toString();
		 content.showMessage ( message );		 
	}
	
}
