package unique.packagename.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rcs.tamaapp.R;

/**
 * Dialog of the app: a title (hidden until set), the content inflated into it, and a bar with a
 * positive and a cancel button (hidden until setupButtons). The cancel button cancels the dialog;
 * the owner sets what the positive button does.
 */
public class BaseDialog extends Dialog {

	public final LinearLayout root;
	/**
	 * Header holding the title.
	 */
	public final LinearLayout primaryView;
	/**
	 * Body holding the content.
	 */
	public final LinearLayout secondaryView;
	public final TextView titleView;
	protected final FrameLayout content;
	protected final LinearLayout buttonBar;
	protected final View separator;
	/**
	 * One button under the names the screens use for it.
	 */
	public final Button positiveButton, okButton, saveButton;
	public final Button negativeButton, cancelButton;

	public BaseDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DisplayUtils.dpToPx(context, 12);

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		primaryView = new LinearLayout(context);
		primaryView.setPadding(padding, padding, padding, 0);
		titleView = new TextView(context);
		titleView.setTextAppearance(context, android.R.style.TextAppearance_Large);
		titleView.setVisibility(View.GONE);
		primaryView.addView(titleView);
		root.addView(primaryView);

		secondaryView = new LinearLayout(context);
		secondaryView.setOrientation(LinearLayout.VERTICAL);
		secondaryView.setPadding(padding, padding, padding, padding);
		content = new FrameLayout(context);
		secondaryView.addView(content);
		root.addView(secondaryView);

		buttonBar = new LinearLayout(context);
		buttonBar.setVisibility(View.GONE);
		positiveButton = addButton(context, R.string.button_ok);
		separator = new View(context);
		separator.setBackgroundColor(0xFFCCCCCC);
		separator.setVisibility(View.GONE);
		buttonBar.addView(separator, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		negativeButton = addButton(context, R.string.button_cancel);
		negativeButton.setOnClickListener(new CancelClickListener(this));
		okButton = positiveButton;
		saveButton = positiveButton;
		cancelButton = negativeButton;
		root.addView(buttonBar);

		setContentView(root);
	}

	private Button addButton(Context context, int text) {
		Button button = new Button(context);
		button.setText(text);
		button.setVisibility(View.GONE);
		buttonBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * Replaces the content with the layout and returns the inflated view.
	 */
	public View inflateContent(int layout) {
		content.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(layout, content, false);
		content.addView(view);
		return view;
	}

	public View setContentLayout(int layout) {
		return inflateContent(layout);
	}

	public void setTitleText(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setHeaderText(String title) {
		setTitleText(title);
	}

	public void setTitleResource(int title) {
		setTitleText(getContext().getString(title));
	}

	public void setDialogTitle(int title) {
		setTitleResource(title);
	}

	/**
	 * Shows the positive and cancel buttons.
	 */
	public void setupButtons() {
		buttonBar.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void initialize() {
		setupButtons();
	}

	static final class CancelClickListener implements View.OnClickListener {
		final Dialog dialog;

		CancelClickListener(Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void onClick(View view) {
			dialog.cancel();
		}
	}
}
