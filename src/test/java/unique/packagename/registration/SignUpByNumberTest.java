/*
 * Tests the whole first run for a new user. It checks that the welcome screen's terms and privacy
 * links open the web view with the configured addresses. It then goes through agree and begin to
 * the number form, where a spaced national number is typed and registered. A wrong code must show
 * the server's wrong-code message. Delivering the real SMS fills the code in, and sending it
 * creates the account. Steps.loggedIn then walks Main, intro and tabs to SIP registration, and the
 * SIP host the app uses must come from the balancing list added at the start.
 */
package unique.packagename.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.VippieApplication;
import unique.packagename.dialer.SimpleWebView;
import unique.packagename.registration.fragment.SingleActivityRegistration;

/** J1–J3: welcome, terms and privacy, begin, sign-up by number with the SMS code, tabs and SIP registration. */
@RunWith(RobolectricTestRunner.class)
public class SignUpByNumberTest {

    @Test
    public void aNewUserSignsUpWithTheCodeFromTheSms() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // the balancing list sends logins starting with 10 (the stand-in's logins) to a SIP server of their own
            api.sipServers.add(new String[] {"10", "sip10.voip.example"});
            Steps.polishSim();
            Activity welcome = Start.launch();
            assertEquals(WelcomeActivity.class, welcome.getClass());

            welcome.findViewById(R.id.registration_terms).performClick();
            // Each getNextStartedActivity call takes the intent the last click started, so the
            // terms and privacy checks do not see each other's intents.
            Intent terms = shadowOf(welcome).getNextStartedActivity();
            assertEquals(SimpleWebView.class.getName(), terms.getComponent().getClassName());
            // The web view receives the terms address through the extra_uri extra.
            assertEquals(welcome.getString(R.string.dialer_eula), terms.getStringExtra("extra_uri"));
            welcome.findViewById(R.id.registration_privacy).performClick();
            assertEquals(welcome.getString(R.string.dialer_privacy),
                    shadowOf(welcome).getNextStartedActivity().getStringExtra("extra_uri"));

            welcome.findViewById(R.id.welcome_agree).performClick();
            Activity begin = Start.next(welcome);
            assertEquals(BeginActivity.class, begin.getClass());
            begin.findViewById(R.id.register_id_text).performClick();
            Activity screen = Start.next(begin);
            assertEquals(SingleActivityRegistration.class, screen.getClass());

            EditText number = (EditText) screen.findViewById(R.id.registration_phone_number_value);
            number.requestFocus();
            // The spaces are typed as a user would, and the account is later found under
            // 48601234567, so the app strips them and adds 48.
            number.setText("601 234 567");
            // Focusing the number field makes its form take the screen and hides the id form.
            Start.await(() -> screen.findViewById(R.id.registration_register_button).isShown()
                    && !Steps.fragmentView(screen, R.id.single_screen_register_id).isShown());
            screen.findViewById(R.id.registration_register_button).performClick();
            Steps.confirm();

            Start.await(() -> Steps.visible(screen, R.id.verification_code_section));
            // The whole SMS text, which is delivered to the app later on.
            String sms = api.lastSms("48601234567");
            assertNotNull(sms);

            // a wrong code: the server's 405 shows the code's own message
            EditText code = (EditText) screen.findViewById(R.id.verification_code_value);
            // This picks a six-digit code that cannot equal the issued one. If the real code is
            // 111111, it types 222222, and otherwise 111111.
            code.setText("111111".equals(api.lastSmsCode("48601234567")) ? "222222" : "111111");
            screen.findViewById(R.id.registration_send_code_button).performClick();
            Start.await(() -> screen.getString(R.string.registration_wrong_authorisation_code).equals(ShadowToast.getTextOfLatestToast()));

            // The SMS arrives from the server's sender number, and the app is expected to copy the
            // code from it into the field, as the next assertion checks.
            Start.receiveSms(ApiServer.SMS_SENDER, sms);
            assertEquals(api.lastSmsCode("48601234567"), code.getText().toString());
            screen.findViewById(R.id.registration_send_code_button).performClick();
            Start.await(screen::isFinishing);

            ApiServer.Account account = api.accountByNumber("48601234567");
            assertNotNull(account);
            // The login is the server-issued one, not the phone number.
            Steps.loggedIn(screen, account.login);
            // the SIP server of the account comes from /balancing.ashx (AccountSettings.getUsername() is the server host)
            Start.await(() -> "sip10.voip.example".equals(VippieApplication.getSettings().getUsername()));
        } finally {
            api.stop();
        }
    }
}
