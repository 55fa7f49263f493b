/*
 * Runs background work for the settings activity behind a cancelable progress dialog that opens
 * when the task is constructed. Closing that dialog cancels the task. After completion or
 * cancellation the dialog is dismissed, the activity's pending-task slot is cleared and the
 * activity reference becomes null.
 */
package unique.packagename.settings;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

abstract class BaseProgressTask extends AsyncTask implements DialogInterface.OnDismissListener {
	protected SettingsActivity activity;

	@Override
	protected void onPostExecute(Object result) {
	        super.onPostExecute((Void)result);
		showProgress(false);
		// Subclass results are applied only to an activity that is not finishing.
		if (!activity.isFinishing()) {
			onTaskComplete();
		}
		releaseActivity();
	}

	private void showProgress(boolean show) {
		// No dialog is opened for a finishing activity, and the null check stops the constructor
		// and onPreExecute from opening two.
		if (!show || !activity.isFinishing()) {
			if (show) {
				if (progressDialog == null) {
					progressDialog = ProgressDialog.show(activity, title, message);
					progressDialog.setCancelable(true);
					progressDialog.setOnDismissListener(this);
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		}
	}
	
	public BaseProgressTask(SettingsActivity activity, String title, String message) {
		this.message = message;
		this.title = title;
		this.activity = activity;
		showProgress(true);
	}
	
	protected abstract void onTaskComplete();
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		showProgress(false);
		releaseActivity();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (message != null) {
			showProgress(true);
		}
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Closing the dialog, including by the back button since it is cancelable, interrupts the
		// task.
		cancel(true);
	}

	private void releaseActivity() {
		activity.pendingTask = null;
		activity = null;		
	}
	
	ProgressDialog progressDialog;
	
	private String message;
	private String title;
}
