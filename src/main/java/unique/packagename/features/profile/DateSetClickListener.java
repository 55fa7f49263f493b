/*
 * Positive button of the birthday picker. It sets dateMode to -1, then forwards the picker's year,
 * zero-based month and day to the activity's onDateSet.
 */
package unique.packagename.features.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

final class DateSetClickListener implements DialogInterface.OnClickListener {
    final DetailsActivity activity;

    DateSetClickListener(DetailsActivity a, DatePickerDialog datepickerdialog) {
        activity = a;
        dialog = datepickerdialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.dateMode = -1;

        // The dialog is kept as a field because the button callback receives only a
        // DialogInterface. When there is no picker, only dateMode changes.
        DatePicker picker = dialog.getDatePicker();
        if (picker != null)
            activity.onDateSet(dialog.getDatePicker(), picker.getYear(),
                    picker.getMonth(), picker.getDayOfMonth());
    }

    final DatePickerDialog dialog;
}
