package unique.packagename.tabs;

import android.content.DialogInterface;

import unique.packagename.VippieApplication;

/**
 * Negative button of the required update dialog: the app may not run without the update, so it
 * is stopped and the screen closed.
 */
final class ExitOnRequiredUpdateListener implements DialogInterface.OnClickListener {

    final TabsFragmentActivity hostActivity;

    ExitOnRequiredUpdateListener(TabsFragmentActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VippieApplication.stopApp();
        hostActivity.finish();
    }
}
