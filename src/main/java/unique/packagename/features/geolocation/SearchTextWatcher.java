/*
 * Debounces typing into geocode requests: each edit of three or more characters that differs from
 * the selected address replaces any pending what-1 message with one delayed by 700 ms.
 */
package unique.packagename.features.geolocation;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;

import com.jalvatra.util.Log;

/**
 * Address typing watcher. Sends typed address to handler
 * 
 */
final class SearchTextWatcher implements TextWatcher {
	final MapActivity	activity;

	SearchTextWatcher(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		Log.debug();
		// For example, typing "Par" and then "Pari" within 700 ms sends only the second message;
		// text of two characters or less, or the chosen address, instead closes the drop-down and
		// clears the adapter.
		if ((editable.length() > 2) && (editable.toString().equals(activity.selectedAddress) == false)) {
			activity.handler.removeMessages(1);
			Message msg = activity.handler.obtainMessage(1, editable);
			activity.handler.sendMessageDelayed(msg, 700);
			activity.locationSelected = false;
		} else {
			activity.searchField.dismissDropDown();
			activity.addressAdapter.clear();
		}
	}
}
