/*
 * Negative button of the birthday picker; it only sets dateMode to -2, and the activity decides
 * what that value triggers.
 */
package unique.packagename.features.profile;

import android.content.DialogInterface;

final class DateDeleteClickListener implements DialogInterface.OnClickListener {
    final DetailsActivity activity;

    DateDeleteClickListener(DetailsActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.dateMode = -2;
    }
}
