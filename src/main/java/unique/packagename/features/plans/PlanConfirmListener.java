/*
 * Sends the plan request it was built with when the dialog's confirm button is clicked.
 */
package unique.packagename.features.plans;

import android.content.DialogInterface;

import unique.packagename.features.plans.requests.PlanRequest;

/**
 * Confirm button of the plan dialog: sends the prepared request.
 */
final class PlanConfirmListener implements DialogInterface.OnClickListener {
	final PlanInfoFragment fragment;
	final PlanRequest request;

	PlanConfirmListener(PlanInfoFragment fragment, PlanRequest request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// An AsyncTask runs only once, so a second execute of the same request throws
		// IllegalStateException.
		request.execute();
	}
}
