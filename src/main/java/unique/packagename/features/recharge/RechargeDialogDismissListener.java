/*
 * Dialog button listener that finishes the stored RechargeActivity for any button, since neither
 * argument is read.
 */
package unique.packagename.features.recharge;

import android.content.DialogInterface;

final class RechargeDialogDismissListener implements DialogInterface.OnClickListener {
	
	final RechargeActivity activity;
	
	RechargeDialogDismissListener(final RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

}
