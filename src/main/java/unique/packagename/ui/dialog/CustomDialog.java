/*
 * Ties the positive button of BaseDialog to a callback. The constructor puts ConfirmClickListener
 * on that button, and the listener reads callback only when a click comes. setButton replaces a
 * button's listener with ButtonClickListener, which runs an AlertDialog-style listener and then
 * closes the dialog. The show methods make the button bar visible, because BaseDialog starts it
 * hidden.
 */
package unique.packagename.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import unique.packagename.ui.BaseDialog;

/**
 * BaseDialog whose positive button reports to a DialogCallback (or dismisses the dialog when none
 * is set) and whose negative button cancels it.
 */
public class CustomDialog extends BaseDialog {

	public final Activity activity;
	/**
	 * This dialog, under the names the callbacks use.
	 */
	public final Dialog dialog, alertDialog;
	/**
	 * Read at click time, so a callback set after show still takes effect; null means a click only
	 * dismisses.
	 */
	DialogCallback callback;

	public CustomDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		dialog = this;
		alertDialog = this;
		// setButton on the positive side later replaces this listener, and after that the callback
		// is never asked.
		positiveButton.setOnClickListener(new ConfirmClickListener(this));
	}

	public View inflate(int layout) {
		return inflateContent(layout);
	}

	public View inflateView(int layout) {
		return inflateContent(layout);
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	public void setPositiveButtonText(String text) {
		positiveButton.setText(text);
	}

	public void setNegativeButtonText(String text) {
		negativeButton.setText(text);
	}

	public void showPositiveButton() {
		// The bar is GONE until some button shows, so a visible button inside a hidden bar would
		// not appear.
		buttonBar.setVisibility(View.VISIBLE);
		positiveButton.setVisibility(View.VISIBLE);
	}

	public void showNegativeButton() {
		buttonBar.setVisibility(View.VISIBLE);
		negativeButton.setVisibility(View.VISIBLE);
	}

	public void setPositiveButton(String text) {
		setPositiveButtonText(text);
		showPositiveButton();
	}

	public void setNegativeButton(String text) {
		setNegativeButtonText(text);
		showNegativeButton();
	}

	/**
	 * Like AlertDialog.setButton: which is DialogInterface.BUTTON_NEGATIVE (-2) for the negative
	 * button, the positive button otherwise; a click calls the listener, then closes the dialog.
	 */
	public void setButton(String text, int which, DialogInterface.OnClickListener listener) {
		// BUTTON_NEUTRAL (-3) also falls to the else branch and so takes over the positive button.
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			setNegativeButton(text);
			negativeButton.setOnClickListener(new ButtonClickListener(this, which, listener));
		} else {
			setPositiveButton(text);
			positiveButton.setOnClickListener(new ButtonClickListener(this, which, listener));
		}
	}

	static final class ConfirmClickListener implements View.OnClickListener {
		final CustomDialog owner;

		ConfirmClickListener(CustomDialog owner) {
			this.owner = owner;
		}

		@Override
		public final void onClick(View view) {
			// With a callback the dialog stays open, so closing it after a result is up to the
			// callback.
			if (owner.callback != null) {
				owner.callback.onDialogResult(owner);
			} else {
				owner.dismiss();
			}
		}
	}

	static final class ButtonClickListener implements View.OnClickListener {
		final CustomDialog owner;
		final int which;
		final DialogInterface.OnClickListener listener;

		ButtonClickListener(CustomDialog owner, int which, DialogInterface.OnClickListener listener) {
			this.owner = owner;
			this.which = which;
			this.listener = listener;
		}

		@Override
		public final void onClick(View view) {
			// The listener runs before dismiss, so it can still read the dialog's views. dismiss,
			// unlike the cancel of the default negative button, tells no OnCancelListener.
			listener.onClick(owner, which);
			owner.dismiss();
		}
	}
}
