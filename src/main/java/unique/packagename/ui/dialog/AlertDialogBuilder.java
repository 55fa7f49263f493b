package unique.packagename.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.rcs.tamaapp.R;

/**
 * CustomDialog put together step by step: content, buttons in the order added, then the look.
 */
public final class AlertDialogBuilder extends CustomDialog {

	public AlertDialogBuilder(Activity activity) {
		super(activity);
	}

	/**
	 * icon is a drawable shown before the text, 0 for none.
	 */
	public void addPositiveButton(String text, int icon, DialogCallback callback) {
		setPositiveButton(text);
		positiveButton.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		setCallback(callback);
	}

	/**
	 * A dialog given a callback asks to confirm: its positive button shows.
	 */
	@Override
	public void setCallback(DialogCallback callback) {
		super.setCallback(callback);
		showPositiveButton();
	}

	public void addNegativeButton(String text) {
		setNegativeButton(text);
	}

	/**
	 * A line between the buttons.
	 */
	public void addSeparator() {
		separator.setVisibility(View.VISIBLE);
	}

	public void setDividers() {
		addSeparator();
	}

	public void disableCancel() {
		setCancelable(false);
	}

	public void setCancelable() {
		setCancelable(true);
	}

	/**
	 * A touch outside does not close it.
	 */
	public void setModal() {
		setCanceledOnTouchOutside(false);
	}

	public void setShowTitle() {
		setTitleResource(R.string.app_name);
	}

	public void setDefaultStyle() {
		root.setBackgroundColor(Color.WHITE);
	}

	public void setFullWidth() {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setFullscreen() {
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void prepare() {
		create();
	}
}
