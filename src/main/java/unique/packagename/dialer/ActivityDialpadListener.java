/*
 * Forwards dialpad widget events to DialerActivity. Status changes become messages 7 or 9 on the
 * activity's handler, and a press of the call button starts a call from the dialpad. Rate results
 * and search resets are queued on the call helper's handler through postDelayedAlert, which times
 * them from the activity's lastCallTime and drops them unless the helper is showing.
 */
package unique.packagename.dialer;

import android.os.Message;

import com.rcs.tamaapp.R;

import unique.packagename.dialer.widget.CallContentListener;
import unique.packagename.features.balance.CurrencyFormatter;
import unique.packagename.features.rate.RateInfo;

final class ActivityDialpadListener implements CallContentListener {
	final DialerActivity activity;

	ActivityDialpadListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(String requestor, int requestorType) {
		// The requestor must not be null. Any non-empty value sends message 7 and an empty one
		// sends 9.
		if (requestor.length() > 0) {
			activity.handler.sendEmptyMessage(7);
		} else {
			activity.handler.sendEmptyMessage(9);
		}
	}

	@Override
	public void onCallReady() {
		DialerActivity.doNothing();
	}

	@Override
	public void onCallEnded() {

	}

	@Override
	public void onProgress(int buttonId) {
		if (buttonId == R.id.dialpad_btn_dialer_call) {
			activity.callFromDialpad();
		}
	}

	@Override
	public void onUserFound(RateInfo rate) {
		if (activity.callHelper != null) {
			// The text is built whenever a helper exists, but postDelayedAlert still discards it
			// if the helper is not showing.
			String message = activity.getString(R.string.dialer_msg_number_non_vippie, activity.getString(R.string.app_name), CurrencyFormatter.withSymbol(rate.rate) + activity.getString(R.string.dialpad_rate_suffix));
			Message m = new Message();
			m.what = 2;
			m.obj = message;
			postDelayedAlert(m);
		}
	}

	// Delivers the message to the dialog no earlier than 2.5 s after the call was started
	private void postDelayedAlert(Message m) {
		if (activity.callHelper != null && activity.callHelper.isShowing()) {
			// Example: a call started 1000 ms ago gives a 1500 ms delay. One started 3000 ms ago
			// gives -500, which is clamped to 0 and sent at once.
			long delayedTime = 2500L - (System.currentTimeMillis() - activity.lastCallTime);
			activity.callHelper.handler.sendMessageDelayed(m, (delayedTime > 0) ? delayedTime : 0);
		}
	}

	@Override
	public void onSearchReset() {
		// Message 1 is created only while the helper is showing, and postDelayedAlert checks the
		// same condition again before posting.
		if (activity.callHelper != null && activity.callHelper.isShowing()) {
			Message m = new Message();
			m.what = 1;
			postDelayedAlert(m);
		}
	}
}
