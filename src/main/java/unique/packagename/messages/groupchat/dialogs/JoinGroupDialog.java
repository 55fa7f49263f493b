/*
 * Confirmation dialog for joining a group chat: a CustomDialog with Cancel and Join buttons and
 * the group-chat row colors. Because setCancelable(false) is set, the back key does not dismiss
 * it.
 */
package unique.packagename.messages.groupchat.dialogs;

import android.app.Activity;

import com.rcs.tamaapp.R;

import unique.packagename.ui.dialog.CustomDialog;

public final class JoinGroupDialog extends CustomDialog {

	public JoinGroupDialog(final Activity activity) {
		super(activity);
		setNegativeButtonText(activity.getString(R.string.button_cancel));
		setPositiveButtonText(activity.getString(R.string.button_join));
		primaryView.setBackgroundResource(R.color.row_primary_gc);
		secondaryView.setBackgroundResource(R.color.row_secondary_gc);
		showNegativeButton();
		showPositiveButton();
		dialog.setCancelable(false);
	}

}
