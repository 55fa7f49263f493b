/*
 * Opens a please-wait dialog on UserDidNumberActivity that the user can cancel with back or by
 * touching outside. It registers ProgressDismissListener so the field is nulled once the dialog
 * closes.
 */
package unique.packagename.features.profile;

import android.app.ProgressDialog;

import com.rcs.tamaapp.R;

final class ProgressShowRunnable implements Runnable {

    final UserDidNumberActivity activity;

    ProgressShowRunnable(final UserDidNumberActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void run() {
    	// Replaces whatever dialog the field held before.
    	this.activity.progressDialog = ProgressDialog.show(this.activity.context, "", this.activity.getString(R.string.please_wait));
    	this.activity.progressDialog.setCancelable(true);
    	this.activity.progressDialog.setCanceledOnTouchOutside(true);
    	this.activity.progressDialog.setOnDismissListener(new ProgressDismissListener(this));
    }
}
