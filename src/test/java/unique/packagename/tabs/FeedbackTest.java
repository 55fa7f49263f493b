/*
 * Sends feedback twice from the feedback screen, once with an address the API server refuses and
 * once with one it accepts. The shared sendFeedback helper types the text, clicks send, fills in
 * the e-mail dialog and waits for the started mail intent. Both runs must therefore meet the same
 * dialog title and end with a finishing screen. The account returned by logIn shows what the
 * server stored.
 */
package unique.packagename.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.dialer.FeedbackActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /** Types the feedback, presses send and answers the e-mail question; returns the mail the app hands on. */
    private static Intent sendFeedback(FeedbackActivity screen, String text, String email) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.feedback_text)).setText(text);
        // The view must still be invisible before send is pressed.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.feedback_bg).getVisibility());
        screen.findViewById(R.id.feedback_send).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your e-mail address", Shadows.shadowOf(ask).getTitle().toString());
        ((EditText) Shadows.shadowOf(ask).getView()).setText(email);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array is used because the lambda can capture only effectively final
        // locals. The polling condition stores the intent in it.
        Intent[] mail = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the assignment inside the
        // condition keeps the only copy.
        Start.await(() -> (mail[0] = Shadows.shadowOf(screen).getNextStartedActivity()) != null);
        assertTrue(screen.isFinishing());
        return mail[0];
    }

    @Test
    public void feedbackIsMailedAfterTheUsersAddressIsSaved() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            // One intent opens both screens, and each buildActivity call below makes a fresh
            // activity from it.
            Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class);

            // An address the server refuses: the error is shown, and the feedback still goes out.
            FeedbackActivity first = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
            Intent mail = sendFeedback(first, "Calls drop", "not an address");
            // One more idle runs any work that the e-mail answer posted before the toast is read.
            ShadowLooper.idleMainLooper();
            assertEquals("Your e-mail address could not be saved.", ShadowToast.getTextOfLatestToast());
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // The body is percent-encoded: the space in "Calls drop" becomes %20.
            assertEquals("mailto:support@example.com?subject=Feedback&body=Calls%20drop", mail.getDataString());
            // The account's address is still empty, so the refused address never reached the
            // account.
            assertEquals("", me.email);

            // A good address is saved on the server, with no error.
            ShadowToast.reset();
            FeedbackActivity second = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
            mail = sendFeedback(second, "Great app", "anna@example.com");
            ShadowLooper.idleMainLooper();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("anna@example.com", me.email);
            assertEquals("mailto:support@example.com?subject=Feedback&body=Great%20app", mail.getDataString());
        } finally {
            api.stop();
        }
    }
}
