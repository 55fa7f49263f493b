/*
 * Passes a click on the send view to FeedbackActivity.confirmEmailAndSend with the stored
 * activity.
 */
package unique.packagename.dialer;

import android.view.View;

final class FeedbackSendClickListener implements View.OnClickListener {
	final FeedbackActivity activity;

	FeedbackSendClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		FeedbackActivity.confirmEmailAndSend(activity);
	}
}
