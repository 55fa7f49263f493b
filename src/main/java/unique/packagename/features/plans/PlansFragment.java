/*
 * Starts a plan list request once the view exists, parses the JSON array it returns into Plan
 * objects, and shows one "title - price" row per plan. plans and the adapter's rows share one
 * order, so a tapped row's position picks its Plan. A failed request puts an error message in the
 * empty list.
 */
package unique.packagename.features.plans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jalvatra.util.Log;
import com.rcs.tamaapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import unique.packagename.VippieListFragment;
import unique.packagename.features.balance.CurrencyFormatter;
import unique.packagename.features.plans.requests.PlanListTask;
import unique.packagename.features.plans.requests.PlanResponseListener;

/**
 * Lists the calling plans on offer; a tap opens the plan's screen with the plan as "key_plan".
 * Each plan arrives as {"id","tt":title,"ds":description,"du":duration,"cr":credit,"pc":price,
 * "pu":purchased,"av":active,"rn":renewable,"pt":type,"ex":expiry}.
 */
public final class PlansFragment extends VippieListFragment implements PlanResponseListener {

	/**
	 * Same order as the list rows; onListItemClick indexes it by row position.
	 */
	ArrayList<Plan> plans = new ArrayList<Plan>();

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		new PlanListTask(this).execute();
	}

	@Override
	public final void onSuccess(String response) {
		try {
			JSONArray array = new JSONArray(response);
			ArrayList<Plan> loaded = new ArrayList<Plan>();
			ArrayList<String> titles = new ArrayList<String>();
			// Parsing goes into local lists, so a JSONException part way through leaves the
			// previous plans and rows unchanged.
			for (int i = 0; i < array.length(); i++) {
				Plan plan = parsePlan(array.getJSONObject(i));
				loaded.add(plan);
				titles.add(plan.title + " - " + CurrencyFormatter.formatAmount(plan.price));
			}
			plans = loaded;
			// The reply can arrive after the fragment is detached; then plans is updated but no
			// adapter is set.
			if (isAdded()) {
				setListAdapter(new PlanListAdapter(getActivity(), titles));
			}
		} catch (JSONException e) {
			Log.info(e);
		}
	}

	@Override
	public final void onError(String response) {
		if (isAdded()) {
			// Any error code, "999" included, shows the same cannot-connect text.
			setEmptyText(getString(R.string.plan_info_cannot_connect_with_server));
		}
	}

	static Plan parsePlan(JSONObject json) throws JSONException {
		Plan plan = new Plan();
		// "id" is read with getInt, so a missing id throws and drops the whole list; the other
		// fields fall back to "", 0, 0.0, false or null.
		plan.id = json.getInt("id");
		plan.title = json.optString("tt");
		plan.description = json.optString("ds");
		plan.duration = json.optInt("du");
		plan.credit = json.optDouble("cr", 0);
		plan.price = json.optDouble("pc", 0);
		plan.purchased = json.optBoolean("pu");
		plan.active = json.optBoolean("av");
		plan.renewable = json.optBoolean("rn");
		plan.planType = json.optInt("pt");
		// Unlike the other strings, a missing expiry stays null rather than "".
		plan.expiryDate = json.optString("ex", null);
		return plan;
	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), PlanInfoFragmentActivity.class);
		intent.putExtra("key_plan", plans.get(position));
		startActivity(intent);
	}

	@Override
	public final String getTitle(Context context) {
		return context.getString(R.string.plans_title);
	}
}
