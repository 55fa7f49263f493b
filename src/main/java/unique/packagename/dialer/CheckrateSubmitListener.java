/*
 * Submit button listener that stores the text typed in the activity's prefix field as its prefix,
 * then starts the rate lookup through loadRate.
 */
package unique.packagename.dialer;

import android.view.View;

final class CheckrateSubmitListener implements android.view.View.OnClickListener {
    final CheckrateActivity activity;

    CheckrateSubmitListener(CheckrateActivity checkrateactivity) {
        activity = checkrateactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.prefix = activity.prefixField.getText().toString();
        activity.loadRate();
    }
}
