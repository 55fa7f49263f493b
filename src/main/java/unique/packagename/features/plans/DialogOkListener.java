/*
 * OK-button handler that does nothing; the AlertDialog button itself dismisses the dialog.
 */
package unique.packagename.features.plans;

import android.content.DialogInterface;

final class DialogOkListener implements DialogInterface.OnClickListener {
	final PlanInfoFragment	fragment;

	DialogOkListener(PlanInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
