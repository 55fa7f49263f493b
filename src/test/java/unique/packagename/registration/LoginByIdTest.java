/*
 * Gives a stub account the username jan.kowalski and the password secret12, opens the login screen
 * and takes the id form, with the number form expected to be hidden. A wrong password must make
 * the latest toast show the wrong-user-pass string while the login screen stays open. The right
 * password must then reach the logged-in state for the account's login, as Steps.loggedIn checks.
 */
package unique.packagename.registration;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;

/** J8: a user with an id account logs in on a new phone; a wrong password shows the code's own message. */
@RunWith(RobolectricTestRunner.class)
public class LoginByIdTest {

    @Test
    public void aUserLogsInWithIdAndPassword() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account account = api.addAccount("48601000020", "sip-secret");
            account.username = "jan.kowalski";
            account.userPassword = "secret12";

            Activity login = Steps.open(false);
            // the id form takes the screen: the number login is hidden
            View form = Steps.loginForm(login, R.id.single_screen_login_id, R.id.single_screen_login_number);
            ((EditText) form.findViewById(R.id.registration_user_login)).setText("jan.kowalski");
            EditText password = (EditText) form.findViewById(R.id.registration_vippie_pass_value);
            password.setText("secret13");
            form.findViewById(R.id.registration_vippie_pass_button).performClick();
            // The toast text is compared with the app's own string resource, so the check follows
            // any change to that message.
            Start.await(() -> login.getString(R.string.registration_wrong_user_pass).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());

            password.setText("secret12");
            form.findViewById(R.id.registration_vippie_pass_button).performClick();
            Steps.loggedIn(login, account.login);
        } finally {
            api.stop();
        }
    }
}
