package unique.packagename.features.did;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final DidActivity activity;

	CancelDialogListener2(DidActivity count) {
		activity = count;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Closing the dialog is this button's only effect.
		dialog.dismiss();
	}
}
