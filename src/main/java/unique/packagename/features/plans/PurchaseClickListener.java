/*
 * Bound to the green buy or extend button, it shows a confirm dialog for a PlanExtendRequest on
 * the current plan id, whose replies go to the fragment's purchaseListener.
 */
package unique.packagename.features.plans;

import android.app.AlertDialog;
import android.view.View;

import unique.packagename.features.plans.requests.PlanExtendRequest;

final class PurchaseClickListener implements View.OnClickListener {
	final PlanInfoFragment fragment;

	PurchaseClickListener(PlanInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		PlanExtendRequest cancelRequest = new PlanExtendRequest(fragment.purchaseListener, fragment.plan.id,
			fragment.context);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.context);
		alertDialog.setMessage("Please confirm");
		// Confirm passes the request to PlanConfirmListener; Cancel goes to PlanCancelListener.
		alertDialog.setPositiveButton("Confirm", new PlanConfirmListener(fragment, cancelRequest));
		alertDialog.setNegativeButton("Cancel", new PlanCancelListener(fragment));
		alertDialog.show();
	}
}
