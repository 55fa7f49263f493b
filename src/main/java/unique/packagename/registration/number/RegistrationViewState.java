/*
 * Keeps the registration screen's numeric state and shows, hides or enables the fragment's views
 * to match it. State 10, the initial one, hides the listed controls apart from the phone number
 * frame. State 1 shows number entry with the register button. States 2 and 7 show the code-entry
 * row and restart a 60-second ResendCountdownTimer. State 3, which that timer sets when it
 * finishes, replaces the countdown with the callback button, and 9 shows the code row with the
 * send button disabled. Until active is true, setState does nothing at all.
 */
package unique.packagename.registration.number;

import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

public final class RegistrationViewState {
    final RegistrationFragment fragment;
    /**
     * False from construction; while it stays false, setState calls neither record the state nor
     * touch views.
     */
    boolean active;
    /**
     * Last state passed to setState while active. RegistrationFocusListener reads it to detect the
     * initial state 10.
     */
    int state;

    protected RegistrationViewState(RegistrationFragment controller2) {
        this.fragment = controller2;
        this.active = false;
        this.state = 10;
    }

    /**
     * A value with no case below, such as 5, is still recorded in state but changes no view.
     */
    public final void setState(int i) {
        if (this.active) {
            this.state = i;
            switch (i) {
            case 1:
                // applyEnabled(true) is what brings back the country spinner frame that state 10
                // hid.
                applyEnabled(true);
                this.fragment.fillSavedNumber();
                // 0 is View.VISIBLE and 8 is View.GONE.
                this.fragment.registerButton.setVisibility(0);
                this.fragment.verificationRow.setVisibility(8);
                this.fragment.sendCodeButton.setVisibility(8);
                this.fragment.codeSentView.setVisibility(8);
                this.fragment.callbackButton.setVisibility(8);
                this.fragment.countdownView.setVisibility(8);
                this.fragment.termsLayout.setVisibility(8);
                this.fragment.createInfoView.setVisibility(8);
                this.fragment.countryCodeView.setVisibility(0);
                break;
            case 2:
            case 7:
                // restart the resend countdown
                if (this.fragment.countdownTimer != null) {
                    this.fragment.countdownTimer.cancel();
                }
                // Cancelling first stops the old timer from still updating the countdown text and
                // later forcing state 3 on its own schedule.
                this.fragment.countdownTimer = new ResendCountdownTimer(this.fragment);
                this.fragment.countdownTimer.start();
                applyEnabled(false);
                this.fragment.verificationRow.setVisibility(0);
                this.fragment.sendCodeButton.setVisibility(0);
                this.fragment.sendCodeButton.setEnabled(true);
                this.fragment.codeSentView.setVisibility(0);
                this.fragment.callbackButton.setVisibility(8);
                this.fragment.countdownView.setVisibility(0);
                this.fragment.registerButton.setVisibility(8);
                this.fragment.termsLayout.setVisibility(8);
                this.fragment.createInfoView.setVisibility(8);
                break;
            // Also reached from ResendCountdownTimer.onFinish once the 60 seconds have run out.
            case 3:
                this.fragment.cancelCountdown();
                applyEnabled(false);
                this.fragment.verificationRow.setVisibility(0);
                this.fragment.sendCodeButton.setVisibility(0);
                this.fragment.sendCodeButton.setEnabled(true);
                this.fragment.codeSentView.setVisibility(8);
                this.fragment.callbackButton.setVisibility(0);
                this.fragment.countdownView.setVisibility(8);
                this.fragment.registerButton.setVisibility(8);
                this.fragment.termsLayout.setVisibility(8);
                this.fragment.createInfoView.setVisibility(8);
                break;
            // The same layout as state 3 except that the send button is shown but disabled and the
            // callback button is hidden.
            case 9:
                this.fragment.cancelCountdown();
                applyEnabled(false);
                this.fragment.verificationRow.setVisibility(0);
                this.fragment.sendCodeButton.setVisibility(0);
                this.fragment.sendCodeButton.setEnabled(false);
                this.fragment.codeSentView.setVisibility(8);
                this.fragment.callbackButton.setVisibility(8);
                this.fragment.countdownView.setVisibility(8);
                this.fragment.registerButton.setVisibility(8);
                this.fragment.termsLayout.setVisibility(8);
                this.fragment.createInfoView.setVisibility(8);
                break;
            case 10:
                applyEnabled(true);
                this.fragment.countrySpinnerFrame.setVisibility(8);
                this.fragment.countryCodeView.setVisibility(8);
                this.fragment.registerButton.setVisibility(8);
                this.fragment.verificationRow.setVisibility(8);
                this.fragment.sendCodeButton.setVisibility(8);
                this.fragment.codeSentView.setVisibility(8);
                this.fragment.callbackButton.setVisibility(8);
                this.fragment.countdownView.setVisibility(8);
                this.fragment.termsLayout.setVisibility(8);
                this.fragment.createInfoView.setVisibility(8);
                this.fragment.countryCodeView.setVisibility(8);
                // This runs after applyEnabled(true) gave the field the pink background, so the
                // field ends up with the plain holo background while staying visible and editable.
                setFieldBackground(this.fragment.phoneNumberField, false);
                break;
            }
        }
    }

    /**
     * true shows the number and country frames, sets pink backgrounds, enables the spinner and
     * uses the normal number colour. false hides both frames, uses holo backgrounds, disables the
     * spinner and uses the disabled colour.
     */
    private void applyEnabled(boolean enabled) {
        int visibility;
        if (enabled) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }

        this.fragment.phoneNumberFrame.setVisibility(visibility);
        this.fragment.countrySpinnerFrame.setVisibility(visibility);

        setFieldBackground(this.fragment.phoneNumberField, enabled);
        setFieldBackground(this.fragment.countryCodeView, enabled);

        if (enabled) {
            this.fragment.countrySpinner.setEnabled(enabled);
            this.fragment.phoneNumberField.setTextColor(this.fragment.activity.getResources().getColor(R.color.registration_number));
        } else {
            this.fragment.countrySpinner.setEnabled(enabled);
            this.fragment.phoneNumberField.setTextColor(this.fragment.activity.getResources().getColor(R.color.registration_number_disabled));
        }
    }

    /**
     * Pink marks an editable field and holo light an inactive one.
     */
    private static void setFieldBackground(TextView view, boolean enabled) {
        if (enabled) {
            view.setBackgroundResource(R.drawable.textfield_default_pink);
        } else {
            view.setBackgroundResource(R.drawable.textfield_default_holo_light);
        }
    }
}
