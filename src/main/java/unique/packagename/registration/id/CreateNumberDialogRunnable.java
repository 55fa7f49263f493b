/*
 * Reacts to status 403 on login by asking whether to create an account for the number. It closes
 * the progress dialog, then builds a dialog from the registration_dialog_number_create_ask layout,
 * shows the number in it and adds Yes and No buttons. Yes leads to CreateNumberDialogCallback; No
 * gets only its label.
 */
package unique.packagename.registration.id;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.registration.number.RegistrationNumber;
import unique.packagename.ui.dialog.AlertDialogBuilder;

final class CreateNumberDialogRunnable implements Runnable {
    final LoginRegistrationNumberListener owner;
    final RegistrationNumber number;

    CreateNumberDialogRunnable(final LoginRegistrationNumberListener owner, final RegistrationNumber number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public final void run() {
        this.owner.fragment.dismissProgressDialog();
        final Activity activity = this.owner.fragment.activity;
        // A plus sign is put in front of the prepared number, so "48123456789" is shown as
        // "+48123456789".
        final String string = '+' + this.number.preparedNumber;
        final CreateNumberDialogCallback createNumberDialogCallback = new CreateNumberDialogCallback(this);
        final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
        final View inflateView = alertDialogBuilder.inflateView(R.layout.registration_dialog_number_create_ask);
        final int i = R.id.registration_dialog_sms_number;
        ((TextView)inflateView.findViewById(i)).setText(string);
        // Only the positive button carries a callback, which keeps this runnable to reach the
        // number and the fragment.
        alertDialogBuilder.addPositiveButton(activity.getString(R.string.button_yes), 0, createNumberDialogCallback);
        alertDialogBuilder.disableCancel();
        alertDialogBuilder.addNegativeButton(activity.getString(R.string.button_no));
        alertDialogBuilder.setFullWidth();
        // Styling is applied before show so the dialog appears already styled.
        alertDialogBuilder.setDefaultStyle();
        alertDialogBuilder.setDividers();
        alertDialogBuilder.show();
    }
}
