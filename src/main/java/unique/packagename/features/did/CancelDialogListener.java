/*
 * Handler for the Cancel button of the remove-number dialog. It cancels the dialog, which also
 * fires any cancel listener set on it.
 */
package unique.packagename.features.did;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener 
{
	
	final DidActivity activity;
	
	CancelDialogListener(DidActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
	}
}
