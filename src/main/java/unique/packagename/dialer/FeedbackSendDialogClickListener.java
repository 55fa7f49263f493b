/*
 * On a dialog click, reads the e-mail typed into the given EditText and passes it as typed, with
 * the activity, to FeedbackActivity.startEmailRegistration. The clicked button is not checked.
 */
package unique.packagename.dialer;

import android.content.DialogInterface;
import android.widget.EditText;

final class FeedbackSendDialogClickListener implements DialogInterface.OnClickListener {
	final FeedbackActivity activity;
	final EditText input;

	FeedbackSendDialogClickListener(FeedbackActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String email = input.getText().toString();
		FeedbackActivity.startEmailRegistration(activity, email);
	}
}
