/*
 * Handles the cancel button of a feedback dialog by doing nothing; the stored activity is not
 * used.
 */
package unique.packagename.dialer;

import android.content.DialogInterface;

final class FeedbackCancelDialogClickListener implements DialogInterface.OnClickListener {
	final FeedbackActivity activity;

	FeedbackCancelDialogClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Canceled.
	}
}
