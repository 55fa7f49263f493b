/*
 * Bound to the red cancel button for renewable inactive plans, it asks for confirmation of a
 * PlanBuyRequest for the current plan id, whose replies go to the fragment's purchaseListener.
 */
package unique.packagename.features.plans;

import android.app.AlertDialog;
import android.view.View;

import unique.packagename.features.plans.requests.PlanBuyRequest;

final class ConfirmClickListener implements View.OnClickListener {
	final PlanInfoFragment fragment;

	ConfirmClickListener(PlanInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		PlanBuyRequest cancelRequest = new PlanBuyRequest(fragment.purchaseListener, fragment.plan.id, fragment.context);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.context);
		alertDialog.setMessage("Please confirm");
		// Confirm hands the built request to PlanConfirmListener; Cancel goes to
		// PlanCancelListener.
		alertDialog.setPositiveButton("Confirm", new PlanConfirmListener(fragment, cancelRequest));
		alertDialog.setNegativeButton("Cancel", new PlanCancelListener(fragment));
		alertDialog.show();
	}
}
