/*
 * Connects DialerFragment's dialpad widget to the rest of the screen. Status changes become
 * handler messages 7 or 9. The call button pulls a call log number, signals the searching dialog
 * or calls directly, depending on how dialpad.resolveNumber classifies the number. Rate and
 * search-reset results are queued on the dialog's handler through postDelayedAlert, timed from the
 * fragment's lastCallTime.
 */
package unique.packagename.dialer;

import android.os.Message;

import com.rcs.tamaapp.R;

import unique.packagename.dialer.widget.CallContentListener;
import unique.packagename.features.balance.CurrencyFormatter;
import unique.packagename.features.rate.RateInfo;
import unique.packagename.util.StringUtils;
import unique.packagename.VippieApplication;
import com.jalvatra.util.Log;

final class DialpadListener implements CallContentListener {
	final DialerFragment fragment;

	DialpadListener(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStatusChanged(String requestor, int requestorType) {
		// The requestor must not be null. A non-empty value sends 7, which shows the add-contact
		// icon, and an empty one sends 9, which hides it.
		if (requestor.length() > 0) {
			fragment.handler.sendEmptyMessage(7);
		} else {
			fragment.handler.sendEmptyMessage(9);
		}
	}

	@Override
	public void onCallReady() {
		DialerFragment.resetState();
	}

	@Override
	public void onCallEnded() {

	}

	@Override
	public void onProgress(int buttonId) {
		if (buttonId == R.id.dialpad_btn_dialer_call) {
			new StringBuilder("DialerActivity: callFromDialpad: getSipForNumber: ").append(fragment.dialpad.resolveNumber(fragment.dialpad.getNumber()));
			Log.debug();
			if (fragment.dialpad != null) {
				final String number = fragment.dialpad.getNumber();

				// An empty dialpad places no call. It starts a thread that loads a call log
				// number, which comes back as message 11.
				if (StringUtils.isEmpty(number)) {
					new Thread(new CallLogRunnable(fragment)).start();
				} else { // check for search engine
					// While connected, with a search still running and no SIP match yet,
					// lastCallTime is stamped and message 0 goes to the dialog.
					if (VippieApplication.getSipService().isConnected() && fragment.dialpad.searchEngine.isSearchInProgress()
							&& fragment.dialpad.resolveNumber(number).equals("sip_not_found")) {

						fragment.lastCallTime = System.currentTimeMillis();

						fragment.callDialog.handler.sendEmptyMessage(0);

					} else if (fragment.dialpad.resolveNumber(number).equals("sip_not_found")
							|| fragment.dialpad.resolveNumber(number).equals("non_vippie_user")) {
						// Numbers with no SIP match, or classed as non_vippie_user, go straight to
						// callNumber.
						fragment.callNumber(number);
					} else {
						new StringBuilder("DialerActivity: smake free call to : ").append(fragment.dialpad.resolveNumber(number));
						Log.debug();
						// Any other resolved value queues message 1 and shows the dialog. The
						// user's choice there comes back through DialpadCallbacks.
						fragment.callDialog.handler.sendEmptyMessage(1);
						fragment.callDialog.show();
					}
				}
			}
		}
	}

	@Override
	public void onUserFound(RateInfo rate) {
		// Only the dialog's presence is checked here; postDelayedAlert also requires it to be
		// showing.
		if (fragment.callDialog != null) {
			String message = String.format(String.format(fragment.getString(R.string.dialer_msg_number_non_vippie), fragment
							.getString(R.string.app_name), CurrencyFormatter.withSymbol(rate.rate),
					fragment.getString(R.string.dialpad_rate_suffix)));
			Message m = new Message();
			m.what = 2;
			m.obj = message;
			postDelayedAlert(m);
		}
	}

	// Delivers the message to the dialog no earlier than 2.5 s after the call was started
	private void postDelayedAlert(Message m) {
		if (fragment.callDialog != null && fragment.callDialog.isShowing()) {
			// Example: a call stamped 800 ms ago gives a 1700 ms delay, and one stamped 4000 ms
			// ago gives -1500, sent with 0. If lastCallTime is still 0 the message goes at once.
			long delayedTime = 2500L - (System.currentTimeMillis() - fragment.lastCallTime);
			fragment.callDialog.handler.sendMessageDelayed(m, (delayedTime > 0) ? delayedTime : 0);
		}
	}

	@Override
	public void onSearchReset() {
		if (fragment.callDialog != null && fragment.callDialog.isShowing()) {
			Message m = new Message();
			m.what = 1;
			postDelayedAlert(m);
		}
	}
}
