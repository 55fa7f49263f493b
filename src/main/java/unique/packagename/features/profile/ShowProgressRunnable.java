/*
 * On the UI thread, calls showProgressDialog only when the activity already holds a progress
 * dialog that is not showing. With no dialog, it does nothing.
 */
package unique.packagename.features.profile;

final class ShowProgressRunnable implements Runnable {

    final ProfileCallbacks callbacks;

    ShowProgressRunnable(final ProfileCallbacks callbacks) {
        this.callbacks = callbacks;
    }
    @Override
    public final void run() {
    	if(this.callbacks.activity.progressDialog != null && !this.callbacks.activity.progressDialog.isShowing()){
    		this.callbacks.activity.showProgressDialog();
    	}	
    }
}
