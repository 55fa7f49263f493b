/*
 * Handles the send-number button. It selects the country from the typed number, builds a
 * RegistrationNumber, and either asks the user to confirm it in a dialog or shows a length error.
 * The yes button hands the number to RegisterWithoutCodeCallback, and the callback button is
 * rebound to the same number.
 */
package unique.packagename.registration.number;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.ui.dialog.AlertDialogBuilder;

final class SendNumberClickListener implements View.OnClickListener {

    private final RegistrationFragment fragment;

    SendNumberClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.hideKeyboard();
        // Runs before the number is built, so the country ISO and code read just after reflect
        // whatever selection this call makes.
        RegistrationFragment.selectCountryFromNumber(fragment);
        fragment.phoneNumberField.clearFocus();
        RegistrationNumber number = new RegistrationNumber(fragment.getSelectedCountryIso(),
                fragment.getSelectedCountryCode(), fragment.getFormattedNumber());
        // Only a number whose country code parses reaches the dialog; any other input gets the
        // length error, and this method sends nothing.
        if (RegistrationFragment.parseCountryCode(number.rawNumber)) {
            String formatted = RegistrationFragment.formatForDisplay(number);
            Activity activity = fragment.activity;
            RegisterWithoutCodeCallback callback = new RegisterWithoutCodeCallback(fragment, number);
            // Ask the user to confirm the number the SMS will be sent to
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            ((TextView) builder.setContentLayout(R.layout.registration_dialog_sms_ask)
                    .findViewById(R.id.registration_dialog_sms_number)).setText(formatted);
            builder.addPositiveButton(activity.getString(R.string.button_yes), 0, callback);
            builder.addSeparator();
            builder.addNegativeButton(activity.getString(R.string.button_no));
            builder.prepare();
            builder.create();
            builder.root.setBackgroundResource(R.drawable.bg_gradient);
            builder.show();
            // The rebinding happens as soon as the dialog is shown, whichever button the user then
            // picks. From then on the callback button uses this number rather than an earlier one.
            fragment.callbackButton.setOnClickListener(new ConfirmNumberClickListener(fragment, number));
        } else {
            RegistrationFragment.showPhoneNumberLengthError(fragment);
        }
    }
}
