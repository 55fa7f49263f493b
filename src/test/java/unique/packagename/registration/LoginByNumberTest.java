/*
 * Adds an account for 48601000030 and opens the number login form, with the id form expected to be
 * hidden. A number without an account must bring up a dialog that shows it in international form,
 * and the dialog's negative button closes it. Entering the account's number closes the login
 * screen and opens SingleActivityRegistration. There the test delivers the stub's last SMS, checks
 * that the code field was filled from it, and sends the code to complete the login.
 */
package unique.packagename.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.registration.fragment.SingleActivityRegistration;
import unique.packagename.ui.dialog.CustomDialog;

/**
 * J9: a user whose number has an account logs in on a new phone with the SMS code; a number without an
 * account is offered a sign-up instead.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginByNumberTest {

    @Test
    public void aUserLogsInWithTheNumberAndTheSmsCode() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account account = api.addAccount("48601000030", "old-secret");

            Activity login = Steps.open(false);
            View form = Steps.loginForm(login, R.id.single_screen_login_number, R.id.single_screen_login_id);
            EditText number = (EditText) form.findViewById(R.id.registration_user_login);

            // no account for this number: the code asks whether to create one
            number.setText("601000099");
            form.findViewById(R.id.registration_vippie_pass_button).performClick();
            // Both conditions are needed: a dialog must exist, and it must be the one holding the
            // sms-number view.
            Start.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.registration_dialog_sms_number) != null);
            CustomDialog create = (CustomDialog) ShadowDialog.getLatestDialog();
            // The typed national number 601000099 must show as +48601000099.
            assertEquals("+48601000099", ((TextView) create.findViewById(R.id.registration_dialog_sms_number)).getText().toString());
            create.negativeButton.performClick();
            assertFalse(create.isShowing());

            number.setText("601000030");
            form.findViewById(R.id.registration_vippie_pass_button).performClick();
            Start.await(login::isFinishing);
            Activity code = Start.next(login);
            assertEquals(SingleActivityRegistration.class, code.getClass());
            Start.await(() -> code.findViewById(R.id.verification_code_section).isShown());

            Start.receiveSms(ApiServer.SMS_SENDER, api.lastSms("48601000030"));
            // Comparing with lastSmsCode shows that the code field was filled from the received
            // SMS text, with nothing typed into it.
            assertEquals(api.lastSmsCode("48601000030"),
                    ((EditText) code.findViewById(R.id.verification_code_value)).getText().toString());
            code.findViewById(R.id.registration_send_code_button).performClick();
            Steps.loggedIn(code, account.login);
        } finally {
            api.stop();
        }
    }
}
