/*
 * Tests sign-up by callback. A new user requests an SMS code, the 60 s countdown is run out by
 * advancing the main looper, and the user asks for a call and confirms it. The code the stub
 * server issued for the number is then typed in. The test checks that the screen finishes, that
 * the server holds an account for the number, that the app stored that account's login, and that
 * Main starts next.
 */
package unique.packagename.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.Main;
import unique.packagename.VippieApplication;

/** J4: no SMS came within the countdown; the user asks for a call, hears the code and signs up with it. */
@RunWith(RobolectricTestRunner.class)
public class SignUpByCallbackTest {

    @Test
    public void aNewUserSignsUpWithTheCodeFromACall() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Activity screen = Steps.open(true);
            Steps.requestCode(screen, "601234568");

            // the 60 s countdown runs out: the callback button replaces it
            Start.await(() -> {
                // Jumps the main looper 61 s ahead on each poll, so the countdown ends without
                // real waiting.
                ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
                return Steps.visible(screen, R.id.registration_start_callback);
            });
            screen.findViewById(R.id.registration_start_callback).performClick();
            Steps.confirm();
            Start.await(() -> screen.getString(R.string.registration_callback_started).equals(ShadowToast.getTextOfLatestToast()));
            Start.await(() -> Steps.visible(screen, R.id.registration_code_sent));

            ((EditText) screen.findViewById(R.id.verification_code_value)).setText(api.lastSmsCode("48601234568"));
            screen.findViewById(R.id.registration_send_code_button).performClick();
            // The screen finishing is the sign that the server accepted the code.
            Start.await(screen::isFinishing);
            ApiServer.Account account = api.accountByNumber("48601234568");
            assertNotNull(account);
            // The login the app saved must be the one the server issued for this number, not the
            // number itself.
            assertEquals(account.login, VippieApplication.getSettings().getLogin());
            assertEquals(Main.class, Start.next(screen).getClass());
        } finally {
            api.stop();
        }
    }
}
