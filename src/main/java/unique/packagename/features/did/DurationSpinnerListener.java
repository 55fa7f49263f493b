/*
 * When a period is picked, moves the activity to mode 2. A country pick sets mode 1.
 */
package unique.packagename.features.did;

import android.view.View;
import android.widget.AdapterView;

final class DurationSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DidActivity activity;
	
	DurationSpinnerListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.periodAdapter.getItem(arg2);
		activity.setMode(2);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
