/*
 * Counts down 60 seconds in one-second ticks, writes the remaining whole seconds to the fragment's
 * countdown view and moves the view state to 3 when it finishes.
 */
package unique.packagename.registration.number;

import android.os.CountDownTimer;

final class ResendCountdownTimer
extends CountDownTimer {
    final RegistrationFragment fragment;

    public ResendCountdownTimer(RegistrationFragment fragment2) {
        super(60000, 1000);
        this.fragment = fragment2;
    }

    @Override
    public final void onFinish() {
        this.fragment.stateMachine.setState(3);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59400 ms left shows as "59s".
        this.fragment.countdownView.setText((int) (millisUntilFinished / 1000) + "s");
    }
}
