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

	public final void show() {
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.please_wait));
			dialog.setCancelable(false);
		}
		dialog.show();
	}

	public final void hide() {
		if (dialog != null) {
			dialog.hide();
		}
	}

	public final void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
