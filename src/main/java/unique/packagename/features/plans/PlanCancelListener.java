package unique.packagename.features.plans;

import android.content.DialogInterface;

/**
 * Cancel button of the plan dialog: only closes the dialog.
 */
final class PlanCancelListener implements DialogInterface.OnClickListener {
	final PlanInfoFragment fragment;

	PlanCancelListener(PlanInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
