/*
 * Stops the application through VippieApplication.stopApp and then finishes the host screen. The
 * stored context is cast to Activity, so the listener must be built with one.
 */
package unique.packagename.tabs;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import unique.packagename.VippieApplication;

final class ExitClickListener implements View.OnClickListener {
    final Context context;
    final MoreFragment fragment;

    ExitClickListener(final MoreFragment moreFragment, final Context context) {
        this.fragment = moreFragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        VippieApplication.stopApp();
        Activity activity = (Activity)context;
        activity.finish();
    }
}
