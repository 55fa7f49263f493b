package unique.packagename.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.rcs.tamaapp.R;

/**
 * "Please wait" progress dialog of a screen: show, hide, and dismiss when the screen stops.
 */
public final class LoadingHelper {

	final Activity activity;
	private ProgressDialog dialog;

	public LoadingHelper(Activity activity) {
		this.activity = activity;
	}

	/** May be called from any thread (the screens' fetch threads call it); the dialog is shown on the UI thread. */
	public final void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				if (dialog == null) {
					dialog = new ProgressDialog(activity);
					dialog.setMessage(activity.getString(R.string.please_wait));
					dialog.setCancelable(false);
				}
				dialog.show();
			}
		});
	}

	public final void hide() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null) {
					dialog.hide();
				}
			}
		});
	}

	public final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
