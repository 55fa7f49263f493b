/*
 * Clears UserDidNumberActivity's progressDialog field when the dialog closes, including by cancel,
 * so a null field means no dialog is open.
 */
package unique.packagename.features.profile;

import android.content.DialogInterface;

final class ProgressDismissListener implements DialogInterface.OnDismissListener {
	
	final ProgressShowRunnable runnable;
	
	ProgressDismissListener(final ProgressShowRunnable runnable){
		this.runnable = runnable;	
	}

	@Override
	public final void onDismiss(final DialogInterface dialog) {	
		this.runnable.activity.progressDialog = null;
	}
}
