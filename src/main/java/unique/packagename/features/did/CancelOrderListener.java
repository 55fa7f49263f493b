/*
 * Handler for the Cancel button of the order dialog. It cancels the dialog without starting a
 * purchase.
 */
package unique.packagename.features.did;

import android.content.DialogInterface;

final class CancelOrderListener implements DialogInterface.OnClickListener {

	final DidActivity activity;

	CancelOrderListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
