package unique.packagename.messages.groupchat.dialog;

import android.app.Activity;

import com.rcs.tamaapp.R;

import unique.packagename.ui.dialog.CustomDialog;

/**
 * Group chat confirmation in the group colours: a content layout, a cancel button and a positive
 * button that runs the callback.
 */
public final class GroupChatDialog extends CustomDialog {

    public GroupChatDialog(final Activity activity) {
        super(activity);
        setNegativeButtonText(activity.getString(R.string.button_cancel));
        primaryView.setBackgroundResource(R.color.row_primary_gc);
        secondaryView.setBackgroundResource(R.color.row_secondary_gc);
        showNegativeButton();
    }

    public void setPositiveText(final String text) {
        setPositiveButtonText(text);
        showPositiveButton();
    }
}
