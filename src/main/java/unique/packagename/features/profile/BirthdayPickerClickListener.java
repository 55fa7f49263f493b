/*
 * Handles a tap on the birthday field by opening a date picker preset to the stored birth date, or
 * to today. Its three buttons are replaced with listeners that record the outcome in the
 * activity's dateMode.
 */
package unique.packagename.features.profile;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import com.rcs.tamaapp.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Opens a date picker preset to the stored birth date, or today if none is set.
 */
final class BirthdayPickerClickListener implements View.OnClickListener {
    final DetailsActivity activity;

    BirthdayPickerClickListener(DetailsActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard();
        // Both branches below overwrite these starting values; only the 1900 base matters, because
        // Date.getYear counts years from 1900.
        int year = 1900;
        int month = 0;
        int date = 1;

        Date birthDate = activity.profile.birthDate;

        if (birthDate != null && !UserProfile.isDefaultBirthDate(birthDate)) {
            // A getYear() of 85 gives 1900 + 85 = 1985. Date.getMonth is zero-based, like the
            // month DatePickerDialog expects, so it passes through unchanged.
            year += birthDate.getYear();
            month = birthDate.getMonth();
            date = birthDate.getDate();
        } else {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            date = c.get(Calendar.DAY_OF_MONTH);
        }

        // This is set before the dialog opens, so closing it without any of the three buttons
        // leaves 999 in place.
        activity.dateMode = 999;

        DatePickerDialog dialog = new DatePickerDialog(activity, activity, year,
                month, date);

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                activity.getText(R.string.date_delete),
                new DateDeleteClickListener(activity));

        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                activity.getText(R.string.date_set), new DateSetClickListener(
                        activity, dialog));

        dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                activity.getText(R.string.date_cancel),
                new DateCancelClickListener(activity));

        dialog.show();
    }
}
