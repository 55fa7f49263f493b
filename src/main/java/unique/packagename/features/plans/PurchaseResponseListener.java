/*
 * Reacts to replies to the buy and extend requests on the plan info screen. A success updates the
 * plan, the buttons and the balance and then reloads the tariffs; an error shows a message chosen
 * by its code.
 */
package unique.packagename.features.plans;

import android.app.AlertDialog;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import org.json.JSONException;
import org.json.JSONObject;

import unique.packagename.VippieApplication;
import unique.packagename.features.balance.BalanceConstants;
import unique.packagename.features.plans.requests.PlanLoadTask;
import unique.packagename.features.plans.requests.PlanResponseListener;

import com.jalvatra.util.Log;

final class PurchaseResponseListener implements PlanResponseListener {
	final PlanInfoFragment	fragment;

	PurchaseResponseListener(PlanInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(String response) {
		try {
			Log.debug();
			JSONObject jobj = new JSONObject(response);
			int id = jobj.getInt("id");
			// Replies whose "id" differs from the shown plan's id are ignored.
			if (fragment.plan.id == id) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.context);
				alertDialog.setMessage("Transaction has been accomplished");
				alertDialog.setPositiveButton("OK", new DialogOkListener(fragment));
				alertDialog.show();
				// A missing "av" reads as false, so the re-render shows cancel or buy instead of
				// extend.
				fragment.plan.active = jobj.optBoolean("av");
				fragment.renderActionButtons();
				(new String[1])[0] = "";
				VippieApplication.getFeatures().getBalance().refresh(BalanceConstants.BALANCE_REFRESH);
				// This is set after renderActionButtons, so the time-left text keeps the old
				// expiry until the reloaded plan info calls updateTimeLeft again; a missing "ex"
				// throws and skips the reload.
				fragment.plan.expiryDate = jobj.getString("ex");
				new PlanLoadTask(fragment.planInfoListener, fragment.plan.id).execute();
			}

		} catch (JSONException e) {
			Log.info(e);
		}
	}

	@Override
	public final void onError(String response) {
		// The response must be a numeric string, or parseInt throws NumberFormatException. Code
		// 442 shows an OK dialog, 999 shows a long toast, and any other code shows nothing.
		int errorCode = Integer.parseInt(response);
		String errorMsg = null;
		AlertDialog.Builder alertDialog;
		switch (errorCode) {
		case 442:
			errorMsg = fragment.getString(R.string.plan_info_not_enough_money);
			alertDialog = new AlertDialog.Builder(fragment.context);
			alertDialog.setMessage(errorMsg);
			alertDialog.setPositiveButton("OK", new DialogOkListener(fragment));
			alertDialog.show();
			break;
		case 999:
			errorMsg = fragment.getString(R.string.plan_info_cannot_connect_with_server);
			Toast.makeText(fragment.context, errorMsg, Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}

	}
}
