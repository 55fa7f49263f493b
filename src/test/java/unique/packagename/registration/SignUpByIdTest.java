/*
 * Tests sign-up with a user id. It focuses the id form so it takes the screen, and first sends a
 * password confirmation that does not match, which must be refused with a toast. It then submits
 * valid data and confirms the activation dialog, which leads to the login screen with the id
 * filled in. Logging in there is refused until the account is activated. The activation link built
 * from the stub server's code is opened in a second login activity. After that, the first login
 * screen logs in, the saved login matches the server's account, Main starts, and no server-error
 * toast appears.
 */
package unique.packagename.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.Main;
import unique.packagename.VippieApplication;
import unique.packagename.registration.fragment.SingleActivityLogin;
import unique.packagename.ui.dialog.InfoDialog;

/** J6–J7: sign-up with a user id, password and e-mail; the id logs in once the e-mail link activated it (/aa.ashx). */
@RunWith(RobolectricTestRunner.class)
public class SignUpByIdTest {

    @Test
    public void aNewUserSignsUpWithAnIdAndActivatesItByTheEmailLink() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Activity screen = Steps.open(true);
            View form = Steps.fragmentView(screen, R.id.single_screen_register_id);
            EditText user = (EditText) form.findViewById(R.id.registration_user_login);
            assertTrue(form.isShown());
            // Focusing the id field is what makes the id form expand and hide the number form,
            // which the next wait checks.
            user.requestFocus();
            // the id form opens in full and takes the screen
            Start.await(() -> form.findViewById(R.id.registration_vippie_next).isShown()
                    && !Steps.fragmentView(screen, R.id.single_screen_register_number).isShown());
            user.setText("anna.nowak");
            ((EditText) form.findViewById(R.id.registration_vippie_pass_value)).setText("secret12");
            EditText confirmation = (EditText) form.findViewById(R.id.registration_vippie_pass_value_conf);
            // The confirmation differs from the password by one character, so the first press of
            // Next must fail.
            confirmation.setText("secret13");
            ((EditText) form.findViewById(R.id.registration_vippie_email_value)).setText("anna@example.com");
            form.findViewById(R.id.registration_vippie_next).performClick();
            // No wait is needed here, because the mismatch toast appears straight away on the
            // click.
            assertEquals(screen.getString(R.string.registration_password_not_match), ShadowToast.getTextOfLatestToast());
            confirmation.setText("secret12");
            form.findViewById(R.id.registration_vippie_next).performClick();

            // "activate by e-mail", then the login screen with the new id filled in
            Start.await(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
            // Confirming the activation dialog hands over to the login screen.
            Steps.confirm();
            Activity login = Start.next(screen);
            assertEquals(SingleActivityLogin.class, login.getClass());
            View idLogin = Steps.fragmentView(login, R.id.single_screen_login_id);
            // The id entered during sign-up is carried into the login form.
            assertEquals("anna.nowak", ((EditText) idLogin.findViewById(R.id.registration_user_login)).getText().toString());
            idLogin.findViewById(R.id.registration_vippie_pass_button).performClick();
            // Before the link is opened, the server refuses the login and the screen shows the
            // not-activated message.
            Start.await(() -> login.getString(R.string.registration_not_activated).equals(ShadowToast.getTextOfLatestToast()));

            // the link of the e-mail opens the login screen
            String link = api.baseUrl() + "/activate?code=" + api.activationCode("anna.nowak");
            // The explicit class makes the view intent start the login activity, as the link would
            // from a mail client.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), SingleActivityLogin.class);
            // A separate instance handles the link, and its toast confirms the activation.
            Activity linked = Robolectric.buildActivity(SingleActivityLogin.class, view).setup().get();
            Start.await(() -> linked.getString(R.string.registration_activated_with_link).equals(ShadowToast.getTextOfLatestToast()));

            // The login is retried on the first login screen, which still has the id and password,
            // now that the account is active.
            idLogin.findViewById(R.id.registration_vippie_pass_button).performClick();
            Start.await(login::isFinishing);
            assertEquals(api.accountByUsername("anna.nowak").login, VippieApplication.getSettings().getLogin());
            assertEquals(Main.class, Start.next(login).getClass());
            // the link was sent once: no second answer turned into an error
            assertFalse(ShadowToast.showedToast(login.getString(R.string.regstate_server_error)));
        } finally {
            api.stop();
        }
    }
}
