/*
 * Handles plan-info replies: fills the fragment's list with the tariff names from "tp" and sets
 * the plan's time-left text from the first tariff's duration.
 */
package unique.packagename.features.plans;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

import unique.packagename.features.plans.requests.PlanResponseListener;

final class PlanInfoListener implements PlanResponseListener {
	final PlanInfoFragment	fragment;

	PlanInfoListener(PlanInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(String response) {
		Log.debug();
		try {
			JSONObject json = new JSONObject(response);
			JSONArray tariffPlans = json.getJSONArray("tp");
			// Names are shown before timeLeft is set; a JSONException at any step is logged and
			// the steps after it do not run.
			ArrayList names = PlanInfoFragment.parsePlanNames(tariffPlans);
			fragment.showPlans(names);
			fragment.plan.timeLeft = PlanInfoFragment.formatDuration(fragment.context, tariffPlans);
			fragment.updateTimeLeft();
		} catch (JSONException e) {
			Log.info(e);
		}
	}

	@Override
	public final void onError(String response) {
	}
}
