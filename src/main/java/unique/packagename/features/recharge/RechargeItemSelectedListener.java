/*
 * Spinner selection listener that keeps the activity's selected index and country code in step
 * with the user's choice and reloads rates for the new code.
 */
package unique.packagename.features.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.util.Log;

final class RechargeItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final RechargeActivity activity;
	
	RechargeItemSelectedListener(final RechargeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
		Log.error();
		activity.selectedIndex = position;
		// The prefix is read back from the activity after the index is stored, then passed to
		// loadRates.
		activity.countryCode = RechargeActivity.getSelectedCountryPrefix(activity);	
		boolean firstResume = activity.firstResume;
		RechargeActivity.loadRates(activity, activity.countryCode);
	}

	@Override
	public final void onNothingSelected(final AdapterView parent) {
		// Clearing the selection resets to index 0 and an empty code without loading any rates.
		activity.selectedIndex = 0;
		activity.countryCode = "";
	}
	
}
