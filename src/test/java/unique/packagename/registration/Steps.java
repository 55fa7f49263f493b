package unique.packagename.registration;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.Start;
import unique.packagename.ui.dialog.CustomDialog;

/** The steps a user takes on the sign-up and login screens, shared by the registration tests. */
final class Steps {

    private Steps() {
    }

    /** The phone's SIM is Polish, so the screens preselect Poland (+48). */
    static void polishSim() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimCountryIso("pl");
    }

    /** From the launcher as a new user: welcome, agree, begin, then "create an account" (true) or "log in" (false). */
    static Activity open(boolean signUp) {
        polishSim();
        Activity welcome = Start.launch();
        welcome.findViewById(R.id.welcome_agree).performClick();
        Activity begin = Start.next(welcome);
        begin.findViewById(signUp ? R.id.register_id_text : R.id.login_id_text).performClick();
        return Start.next(begin);
    }

    /** Types the national number into the number sign-up form, presses Register and confirms the SMS dialog. */
    static void requestCode(Activity screen, String nationalNumber) throws InterruptedException {
        EditText number = (EditText) screen.findViewById(R.id.registration_phone_number_value);
        number.requestFocus();
        number.setText(nationalNumber);
        screen.findViewById(R.id.registration_register_button).performClick();
        confirm();
        Start.await(() -> visible(screen, R.id.verification_code_section));
    }

    /** Presses the positive button of the dialog on top. */
    static void confirm() {
        ((CustomDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();
    }

    /** The view of the screen's static fragment with this id (both fragments of a screen hold fields with the same ids). */
    static View fragmentView(Activity screen, int fragmentId) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(fragmentId).getView();
    }

    static boolean visible(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
