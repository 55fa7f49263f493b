package unique.packagename.ui;

import android.content.Context;

import com.jalvatra.account.AccountSettings;

/**
 * The status text dialog: the dialog itself (baseDialog, set by the caller) and the account whose
 * status it edits.
 */
public final class StatusDialog {

	public final Context context;
	public final AccountSettings settings;
	public BaseDialog baseDialog;

	public StatusDialog(Context context, AccountSettings settings) {
		this.context = context;
		this.settings = settings;
	}
}
