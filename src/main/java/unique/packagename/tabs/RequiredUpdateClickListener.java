package unique.packagename.tabs;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import unique.packagename.VippieApplication;

/**
 * Positive button of the required update dialog: opens the store listing of this app.
 */
final class RequiredUpdateClickListener implements DialogInterface.OnClickListener {

    final TabsFragmentActivity hostActivity;

    RequiredUpdateClickListener(TabsFragmentActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + VippieApplication.getAppPackageName()));
        try {
            hostActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No activity can open the store listing on this device.
        }
    }
}
