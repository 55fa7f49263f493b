package unique.packagename.features.geolocation;

import android.os.Message;
import android.view.View;

/**
 * Search location button click listener. Sends the search field text to the handler.
 * 
 * 
 */
final class SearchClickListener implements View.OnClickListener {
	final MapActivity	activity;

	SearchClickListener(MapActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
		// A typing search may still be queued, so it is dropped first and cannot run after this
		// immediate search.
		activity.handler.removeMessages(1);
		Message msg = activity.handler.obtainMessage(1, activity.searchField.getText());
		activity.handler.sendMessageDelayed(msg, 0);
		activity.locationSelected = false;
	}
}
