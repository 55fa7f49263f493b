package unique.packagename.tabs;

import unique.packagename.VippieApplication;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the optional update dialog.
 */
final class OptionalUpdateClickListener implements DialogInterface.OnClickListener {

    final TabsFragmentActivity hostActivity;
    OptionalUpdateClickListener(TabsFragmentActivity activity) {
        this.hostActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Opens the store listing with a view intent; startActivity throws if nothing can handle
        // the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + VippieApplication.getAppPackageName()));
        try {
            hostActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No activity can open the store listing on this device.
        }
    }
}
