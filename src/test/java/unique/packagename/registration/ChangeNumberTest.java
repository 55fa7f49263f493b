/*
 * Logs in an account, then blanks its number on the API stub and in the stored registration
 * username, so the app sees a user with a username and email but no number. From the tabs, the
 * avatar opens the profile, whose number field starts empty. Tapping that field shows
 * ChangeNumberFragment, where a number is entered, confirmed and answered with the SMS code the
 * stub sent. The test then checks the stub's account, the profile text, the fragment's removal,
 * the unchanged login and the new stored registration username.
 */
package unique.packagename.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.VippieApplication;
import unique.packagename.registration.number.ChangeNumberFragment;
import unique.packagename.settings.PreferenceStore;

/** J11: a logged-in user without a number sets one from My profile with the SMS code (/spn.ashx). */
@RunWith(RobolectricTestRunner.class)
public class ChangeNumberTest {

    @Test
    public void aUserSetsTheNumberWithTheSmsCode() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Steps.polishSim();
            ApiServer.Account me = Start.logIn(api, "48601000040", "secret1");
            // an account made by id: no number on the server, none stored by the login
            me.number = "";
            me.username = "ewa.zielinska";
            me.email = "ewa@example.com";
            PreferenceStore preferences = VippieApplication.getSettings().getPreferenceStore();
            preferences.getEntry("settings_key_registration_username").value = "";
            // save() persists the blanked entry before the launch, so the app reads the empty
            // username when it starts.
            preferences.save();

            Activity tabs = Start.launch();
            tabs.findViewById(R.id.avatar_image).performClick();
            FragmentActivity profile = (FragmentActivity) Start.next(tabs);
            TextView number = (TextView) profile.findViewById(R.id.profile_your_number_val);
            // Waiting for the email to appear means the profile data has arrived, so the empty
            // number is checked after loading and not before.
            Start.await(() -> "ewa@example.com".equals(((TextView) profile.findViewById(R.id.profile_email_val)).getText().toString()));
            assertEquals("", number.getText().toString());

            number.performClick();
            Start.await(() -> profile.getSupportFragmentManager().findFragmentByTag(ChangeNumberFragment.class.getSimpleName()) != null);
            Fragment change = profile.getSupportFragmentManager().findFragmentByTag(ChangeNumberFragment.class.getSimpleName());
            View form = change.getView();
            ((EditText) form.findViewById(R.id.registration_phone_number_value)).setText("601000041");
            form.findViewById(R.id.registration_register_button).performClick();
            Steps.confirm();
            Start.await(() -> form.findViewById(R.id.verification_code_section).isShown());

            // The SMS comes from ApiServer.SMS_SENDER with the text the stub last sent to the new
            // number, as the phone would receive it.
            Start.receiveSms(ApiServer.SMS_SENDER, api.lastSms("48601000041"));
            form.findViewById(R.id.registration_send_code_button).performClick();
            Start.await(() -> "48601000041".equals(me.number));
            Start.await(() -> "+48601000041".equals(((TextView) profile.findViewById(R.id.profile_your_number_val)).getText().toString()));
            assertNull(profile.getSupportFragmentManager().findFragmentByTag(ChangeNumberFragment.class.getSimpleName()));
            // The login must stay the same; only the number is replaced.
            assertEquals(me.login, VippieApplication.getSettings().getLogin());
            assertEquals("48601000041", VippieApplication.getSettings().getPreferenceStore().getEntry("settings_key_registration_username").value);
        } finally {
            api.stop();
        }
    }
}
