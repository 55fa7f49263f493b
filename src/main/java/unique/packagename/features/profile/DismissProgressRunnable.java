/*
 * Dismisses MyProfileActivity's progress dialog on the UI thread. It acts only when the dialog
 * exists, is showing and the activity is not finishing; otherwise it does nothing.
 */
package unique.packagename.features.profile;

final class DismissProgressRunnable implements Runnable {

    final ProfileCallbacks callbacks;

    DismissProgressRunnable(final ProfileCallbacks callbacks) {
        this.callbacks = callbacks;
    }

	@Override
	public final void run() {
        if (null != callbacks.activity.progressDialog 
                && callbacks.activity.progressDialog.isShowing()  
                && !callbacks.activity.isFinishing()) {
            callbacks.activity.progressDialog.dismiss();
        }
	}
}
