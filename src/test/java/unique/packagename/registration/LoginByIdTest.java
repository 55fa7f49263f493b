package unique.packagename.registration;

import static org.junit.Assert.assertEquals;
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
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.Main;
import unique.packagename.VippieApplication;
import unique.packagename.tabs.TabsFragmentActivity;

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
            View form = Steps.fragmentView(login, R.id.single_screen_login_id);
            EditText user = (EditText) form.findViewById(R.id.registration_user_login);
            user.requestFocus();
            // the id form takes the screen: the number login is hidden
            Start.await(() -> form.findViewById(R.id.registration_vippie_pass_button).isShown()
                    && !Steps.fragmentView(login, R.id.single_screen_login_number).isShown());
            user.setText("jan.kowalski");
            EditText password = (EditText) form.findViewById(R.id.registration_vippie_pass_value);
            password.setText("secret13");
            form.findViewById(R.id.registration_vippie_pass_button).performClick();
            Start.await(() -> login.getString(R.string.registration_wrong_user_pass).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());

            password.setText("secret12");
            form.findViewById(R.id.registration_vippie_pass_button).performClick();
            Start.await(login::isFinishing);
            assertEquals(account.login, VippieApplication.getSettings().getLogin());
            Activity main = Start.next(login);
            assertEquals(Main.class, main.getClass());
            assertEquals(TabsFragmentActivity.class, Start.next(main).getClass());
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(account.login));
        } finally {
            api.stop();
        }
    }
}
