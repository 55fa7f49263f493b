/*
 * Shows one plan taken from the activity's intent: its title, its price or time left, a buy,
 * extend or cancel button, and a list of tariff names. Tariffs come from the parcel or, when it
 * has none, from PlanLoadTask, whose reply goes to PlanInfoListener. Button clicks open confirm
 * dialogs whose requests answer to PurchaseResponseListener, which re-renders the buttons. The
 * static helpers turn the "tp" JSON array into names and a duration text.
 */
package unique.packagename.features.plans;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieListFragment;
import unique.packagename.features.balance.CurrencyFormatter;
import unique.packagename.features.plans.requests.PlanLoadTask;
import unique.packagename.features.plans.requests.PlanResponseListener;
import unique.packagename.util.StringUtils;

public final class PlanInfoFragment extends VippieListFragment {
	private TextView		valueText;
	private TextView		descriptionText;
	private LinearLayout	descriptionLayout;
	private TextView		timeLeftText;
	private TextView		buyButton;
	/**
	 * Gets replies to the buy and extend requests; the click listeners read it only when clicked,
	 * so it just has to be set before the first click.
	 */
	PlanResponseListener	purchaseListener;
	PlanResponseListener	planInfoListener;
	Context					context;
	Plan					plan;
	private RelativeLayout	termsRow;

	@Override
	public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.plan_info_activity, container, false);
		buyButton = (TextView) view.findViewById(R.id.plan_info_row_buy_click_receiver);
		valueText = (TextView) view.findViewById(R.id.plan_info_row_value);
		descriptionText = (TextView) view.findViewById(R.id.plan_info_destrtipction);
		descriptionLayout = (LinearLayout) view.findViewById(R.id.plan_info_row_layout_value_destrtiption);
		timeLeftText = (TextView) view.findViewById(R.id.plan_info_time_left);
		termsRow = (RelativeLayout) view.findViewById(R.id.plan_terms_row);
		context = getActivity();
		// Binding before purchaseListener is set works because PurchaseClickListener reads that
		// field only in onClick.
		bindBuyClick();
		planInfoListener = new PlanInfoListener(this);
		purchaseListener = new PurchaseResponseListener(this);
		termsRow.setOnClickListener(new TermsClickListener(this));
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {

		Bundle extras = getActivity().getIntent().getExtras();
		// Requires the intent extras to hold a Plan under "key_plan"; its purchased flag picks the
		// branch below.
		plan = extras.getParcelable("key_plan");
		setActionBarTitle(plan.title);
		if (plan.purchased) {
			renderActionButtons();
		} else {
			buyButton.setVisibility(View.VISIBLE);
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionText.setVisibility(View.VISIBLE);
			descriptionText.setText(plan.description);
			timeLeftText.setVisibility(View.GONE);
			valueText.setText(CurrencyFormatter.formatAmount(plan.price));
		}
		// Null tariffs mean the parcel carried none, so they are fetched by plan id, and
		// PlanInfoListener later fills the list and the time-left text.
		if (plan.tariffs == null) {
			new PlanLoadTask(planInfoListener, plan.id).execute();
		} else {
			showPlans(plan.tariffs);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Chooses the button for a purchased plan: renewable and inactive gives the red cancel button
	 * with ConfirmClickListener; active and renewable gives extend; non-renewable gives buy. Both
	 * of the last two are green, use PurchaseClickListener and show the price. All cases hide the
	 * description and show time left.
	 */
	final void renderActionButtons() {
		if (plan.renewable && plan.active == false) {
			buyButton.setText(R.string.plan_info_cancel);
			buyButton.setBackgroundResource(R.color.red);
			buyButton.setOnClickListener(new ConfirmClickListener(this));
		} else {
			if (plan.active && plan.renewable) {
				buyButton.setText(R.string.plan_info_extend);
			} else {
				buyButton.setText(R.string.plan_info_buy);
			}
			buyButton.setBackgroundResource(R.color.vippie_green);
			bindBuyClick();
			valueText.setText(CurrencyFormatter.formatAmount(plan.price));
		}
		descriptionLayout.setVisibility(View.GONE);
		descriptionText.setVisibility(View.GONE);
		timeLeftText.setVisibility(View.VISIBLE);
		updateTimeLeft();
	}


	final void updateTimeLeft() {
		if (plan.timeLeft == null) {
			timeLeftText.setText("");
		} else {
			String template = context.getString(R.string.plan_time_left);
			// The template receives timeLeft first and expiryDate second.
			timeLeftText.setText(String.format(template, plan.timeLeft, plan.expiryDate));
		}
	}

	/**
	 * Every item must be a String, because PlanListAdapter casts items to CharSequence.
	 */
	void showPlans(ArrayList tariffs) {
		PlanListAdapter adapter = new PlanListAdapter(context, tariffs);
		setListAdapter(adapter);
	}


	private void bindBuyClick() {
		buyButton.setOnClickListener(new PurchaseClickListener(this));
	}

	@Override
	public final String getTitle(Context context) {
		return null;
	}

	/**
	 * Formats the duration of the first tariff entry in seconds or minutes
	 */
	public static String formatDuration(Context context, JSONArray tariffPlans) throws JSONException {
		// Only entry 0 is read, and a missing "as", "ut" or "ft" key throws JSONException; an
		// empty array returns "".
		String result = "";
		if (tariffPlans.length() > 0) {
			JSONObject item = (JSONObject) tariffPlans.get(0);
			int duration = item.getInt("as");
			String durationUnit = item.getString("ut");
			String displayUnit = item.getString("ft");
			boolean isInMin = false;
			// isInMin marks a nonzero amount under 60 with "ut" equal to "ss"; such amounts later
			// show as "< n" minutes.
			if (durationUnit.equals("ss")) {
				if (duration < 60 && duration != 0) {
					isInMin = true;
				}
			}
			// When the units differ the amount is converted: "as" 5 with "ft" "ss" and another
			// "ut" gives 300 seconds, while "as" 120 with "ut" "ss" and another "ft" gives 2.
			if (displayUnit.equals(durationUnit) == false) {
				if (displayUnit.equals("ss")) {
					duration = duration * 60;
				} else {
					duration = duration / 60;
				}
			} else {
				// Matching units keep the amount unchanged, except when both are empty, where it
				// is divided by 60.
				if (StringUtils.isEmpty(displayUnit)) {
					duration = duration / 60;
				}
			}
			if (displayUnit.equals("ss")) {
				result = duration + " " + context.getString(R.string.plan_sec);
			} else {
				if (isInMin) {
					// Example: "as" 30, "ut" "ss" and another "ft" give 30/60 = 0, so the text is
					// "< 1" followed by the minutes label.
					result = "< " + (duration + 1) + " " + context.getString(R.string.plan_min);
				} else {
					result = duration + " " + context.getString(R.string.plan_min);
				}
			}
		}
		return result;
	}

	/**
	 * Collects each entry's "n" string in array order; a missing key throws JSONException.
	 */
	public static ArrayList parsePlanNames(JSONArray tariffPlans) throws JSONException {
		ArrayList names = new ArrayList<String>();
		for (int i = 0; i < tariffPlans.length(); i++) {
			JSONObject item = tariffPlans.getJSONObject(i);
			String name = item.getString("n");
			names.add(name);
		}
		return names;
	}
}
