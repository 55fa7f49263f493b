/*
 * Reacts to a choice in the country spinner. It switches the activity to mode 1, loads the areas
 * of the chosen country's first offer and rebuilds the period spinner for that country.
 */
package unique.packagename.features.did;

import android.view.View;
import android.widget.AdapterView;

final class AreaSpinnerListener implements AdapterView.OnItemSelectedListener {

	final DidActivity activity;
	
	AreaSpinnerListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.setMode(1);
		// The position indexes countryAdapter's key array, which is sorted by country name. The
		// resulting code is then the key into the map of offer arrays.
		String code = (String) activity.countryAdapter.getItem(arg2);
		DidOffer[] offers = (DidOffer[]) activity.countryAdapter.getEntries().get(code);
		if (offers != null) {
			activity.loadAreas(offers[0]);
			// The period adapter is keyed by the first offer's country name rather than by its
			// code.
			activity.periodAdapter.setSelectedKey(offers[0].countryName);
			activity.periodSpinner.setAdapter(activity.periodAdapter);
			activity.periodSpinner.setSelection(0);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}

}
