package unique.packagename.tabs;

import android.content.DialogInterface;

/**
 * Negative button of the optional update dialog: closes the dialog and keeps this version.
 */
final class SkipUpdateClickListener implements DialogInterface.OnClickListener {

    final TabsFragmentActivity hostActivity;

    SkipUpdateClickListener(TabsFragmentActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
