/*
 * Dialog button handler that only dismisses the dialog it was pressed on.
 */
package unique.packagename.features.did;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final DidActivity activity;

	ConfirmDialogListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}
}
