/*
 * Shows FeedbackActivity's background view only while the watched text is empty. It makes the view
 * invisible once any character is present, checking after every change. The before and after hooks
 * do nothing.
 */
package unique.packagename.dialer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedbackTextWatcher implements TextWatcher {
	final FeedbackActivity activity;

	FeedbackTextWatcher(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			activity.background.setVisibility(View.INVISIBLE);
		} else {
			activity.background.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
