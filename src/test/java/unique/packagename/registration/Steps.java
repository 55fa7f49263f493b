package unique.packagename.registration;

import static org.junit.Assert.assertEquals;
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
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.Main;
import unique.packagename.VippieApplication;
import unique.packagename.registration.intro.IntroActivity;
import unique.packagename.tabs.TabsFragmentActivity;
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

    /**
     * Focuses the user field of the login form (a screen's fragment) that the user picks; that form then takes the
     * screen and the other one hides. Returns the picked form's view.
     */
    static View loginForm(Activity login, int formId, int otherFormId) throws InterruptedException {
        View form = fragmentView(login, formId);
        form.findViewById(R.id.registration_user_login).requestFocus();
        Start.await(() -> form.findViewById(R.id.registration_vippie_pass_button).isShown()
                && !fragmentView(login, otherFormId).isShown());
        return form;
    }

    /**
     * The finished screen hands on to Main, which opens the intro; leaving it (Back) returns to Main, which opens the
     * tabs; the SIP service registers the account's login.
     */
    static void loggedIn(Activity finished, String login) throws InterruptedException {
        Start.await(finished::isFinishing);
        assertEquals(login, VippieApplication.getSettings().getLogin());
        Activity main = Start.next(finished);
        assertEquals(Main.class, main.getClass());
        Activity intro = Start.next(main);
        assertEquals(IntroActivity.class, intro.getClass());
        intro.onBackPressed();
        assertEquals(TabsFragmentActivity.class, Start.next(Start.next(intro)).getClass());
        Start.runSipService();
        Start.await(() -> ShadowPJSIPWrapper.isRegistered(login));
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
