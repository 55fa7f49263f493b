/*
 * Click listener that finishes the CheckrateActivity it was built with, closing that screen when
 * its view is tapped.
 */
package unique.packagename.dialer;

import android.view.View;

final class CheckrateCloseListener implements android.view.View.OnClickListener {
    final CheckrateActivity activity;

    CheckrateCloseListener(CheckrateActivity checkrateactivity) {
        activity = checkrateactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
