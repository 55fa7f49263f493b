/*
 * Click handler for the help screen that starts FeedbackActivity with an explicit intent and no
 * extras, using the held help activity as context.
 */
package unique.packagename.dialer;

import android.content.Intent;
import android.view.View;

/**
 * Opens the feedback screen.
 */
final class HelpFeedbackClickListener implements View.OnClickListener {
	final HelpActivity activity;

	HelpFeedbackClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}
}
