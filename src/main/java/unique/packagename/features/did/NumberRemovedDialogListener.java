package unique.packagename.features.did;

import android.content.DialogInterface;

/**
 * Dialog button handler for the removal notice that only dismisses its dialog.
 */
final class NumberRemovedDialogListener implements DialogInterface.OnClickListener {

	final DidActivity activity;

	NumberRemovedDialogListener(DidActivity count) {
		activity = count;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
