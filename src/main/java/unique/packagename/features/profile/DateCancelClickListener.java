/*
 * Neutral button of the birthday picker; it only sets the activity's dateMode to -3.
 */
package unique.packagename.features.profile;

import android.content.DialogInterface;

final class DateCancelClickListener implements DialogInterface.OnClickListener {
    final DetailsActivity activity;

    DateCancelClickListener(DetailsActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.dateMode = -3;
    }
}
