/*
 * Submits the verification code for the second registration step. A code that passes
 * VerificationCodeValidator moves the state machine to state 9, shows a progress dialog and starts
 * a RegistrationStepTwoThread. Any other code only puts an error on the code field.
 */
package unique.packagename.registration.number;

import android.app.ProgressDialog;
import android.view.View;

import com.rcs.tamaapp.R;

import unique.packagename.registration.VerificationCodeValidator;

final class VerificationCodeClickListener implements View.OnClickListener {
    private final RegistrationFragment fragment;

    VerificationCodeClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String authorizationCode = fragment.codeField.getText().toString();
        if (VerificationCodeValidator.isValid(authorizationCode)) {
            fragment.stateMachine.setState(9);
            // The number is rebuilt from the fragment's current country selection and field, not
            // taken from an earlier confirmation, so both must still hold the number the code was
            // sent to.
            RegistrationNumber number = new RegistrationNumber(
                    fragment.getSelectedCountryIso(),
                    fragment.getSelectedCountryCode(),
                    fragment.getFormattedNumber());
            // Kept in fragment.progressDialog; the result runnables each begin by calling
            // dismissProgressDialog.
            fragment.progressDialog = ProgressDialog.show(
                    fragment.activity, fragment.getText(R.string.profile_progress_title),
                    fragment.getText(R.string.please_wait));
            new RegistrationStepTwoThread(fragment.registrationManager, number,
                    authorizationCode, fragment.changingNumber).start();
        } else {
            fragment.codeField.setError(fragment.getText(R.string.registration_invalid_verification_code));
        }
    }
}
