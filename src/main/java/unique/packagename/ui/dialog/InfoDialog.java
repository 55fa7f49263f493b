package unique.packagename.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.rcs.tamaapp.R;

/**
 * A message under the app name with a confirm and a cancel button.
 */
public final class InfoDialog extends CustomDialog {

	public final TextView messageView;

	public InfoDialog(Activity activity) {
		super(activity);
		messageView = new TextView(activity);
		content.addView(messageView);
		setTitleResource(R.string.app_name);
		setupButtons();
	}

	public void setButtonText(String text) {
		setPositiveButton(text);
	}

	public void setOnConfirmCallback(DialogCallback callback) {
		setCallback(callback);
	}
}
