package unique.packagename.ui.dialog;

/**
 * Told when the user confirms a CustomDialog; results are what the dialog collected, if anything.
 */
public interface DialogCallback {
	void onDialogResult(CustomDialog dialog, Object... results);
}
