package unique.packagename.features.did;

import android.view.View;
import android.widget.AdapterView;

/**
 * Listens for area spinner selections and reads the item at the picked position from
 * areaAdapter.
 */
final class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {

	final DidActivity activity;
	
	CountrySpinnerListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.areaAdapter.getItem(arg2);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}

}
