/*
 * Dialog button handler that only dismisses its dialog.
 */
package unique.packagename.features.did;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

	final DidActivity activity;
	
	NoOpDialogListener(DidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int arg1) {
		dialog.dismiss();
	}
}
