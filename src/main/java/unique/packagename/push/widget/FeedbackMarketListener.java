/*
 * On click, tells the feedback listener to rate the app, then shows the content a redirection
 * message built from string resources.
 */
package unique.packagename.push.widget;

import android.view.View;

import com.rcs.tamaapp.R;

final class FeedbackMarketListener implements View.OnClickListener {

	private final PushFeedbackContent content;
	FeedbackMarketListener ( PushFeedbackContent _content ) {content = _content;}
	
	@Override
    public final void onClick ( View v ) {
		 content.listener.onRateApp();
		 
		 // The redirection text is the format pattern and the app name string is its format
		 // argument.
		 String message = String.format ( content.context.getText ( R.string.redirection_to_market ).toString(), content.context.getText ( R.string.app_name ).toString() );
		 content.showMessage ( message );		 
	}
		
}
