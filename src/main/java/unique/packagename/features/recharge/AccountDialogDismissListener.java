/*
 * Dialog button listener that finishes the stored AccountFragmentActivity for any button, since
 * neither the dialog nor the button index is read.
 */
package unique.packagename.features.recharge;

import android.content.DialogInterface;

final class AccountDialogDismissListener implements DialogInterface.OnClickListener {
	
	final AccountFragmentActivity activity;
	
	AccountDialogDismissListener(final AccountFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
	
}
