package unique.packagename.ui;

import android.view.View;
import android.widget.EditText;

import unique.packagename.features.profile.MyProfileActivity;

/**
 * OK of the status dialog: saves the typed status, shows it in the profile field and closes.
 */
public final class StatusSubmitClickListener implements View.OnClickListener {

	final StatusDialog dialog;
	final EditText statusInput;
	final EditText statusEdit;

	public StatusSubmitClickListener(StatusDialog dialog, EditText statusInput, EditText statusEdit) {
		this.dialog = dialog;
		this.statusInput = statusInput;
		this.statusEdit = statusEdit;
	}

	@Override
	public final void onClick(View view) {
		String status = statusInput.getText().toString();
		MyProfileActivity.saveStatus(status);
		statusEdit.setText(status);
		dialog.baseDialog.dismiss();
	}
}
