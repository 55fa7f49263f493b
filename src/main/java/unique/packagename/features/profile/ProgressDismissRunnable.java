/*
 * Dismisses UserDidNumberActivity's progress dialog if one is set and then clears the field, so a
 * second run does nothing.
 */
package unique.packagename.features.profile;

final class ProgressDismissRunnable implements Runnable {

    final UserDidNumberActivity activity;

    ProgressDismissRunnable(final UserDidNumberActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public final void run() {
		if(this.activity.progressDialog != null){
			this.activity.progressDialog.dismiss();
			this.activity.progressDialog = null;
		}
	}
}
