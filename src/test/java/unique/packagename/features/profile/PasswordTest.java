/*
 * Takes the profile's password field from unset, where its hint offers to set one, to a set
 * password, and then through three change attempts. Each attempt opens a PasswordDialog by
 * clicking the field, fills the old, new and confirm inputs, and presses the dialog's positive
 * button. Local refusals are read from the dialog's hint while it stays open. Server outcomes are
 * read from the latest toast and from the stub account's stored password.
 */
package unique.packagename.features.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.features.profile.dialog.PasswordDialog;

/**
 * Job: on My profile a first password is set, then changed; a short or mismatched password, a wrong old password
 * and an unchanged one are refused with the app's own messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Test
    public void passwordIsSetThenChanged() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();
            MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                    new Intent(tabs, MyProfileActivity.class)).setup().get();
            TextView password = (TextView) profile.findViewById(R.id.profile_password_val);
            // String.valueOf turns a missing hint into "null", so the poll never throws before the
            // profile loads.
            Start.await(() -> profile.getString(R.string.set_password).equals(String.valueOf(password.getHint())));

            // set: too short, then mismatched, then accepted
            PasswordDialog dialog = open(password);
            // With no password yet, the old-password section is hidden.
            assertEquals(View.GONE, dialog.findViewById(R.id.set_password_old_password_section).getVisibility());
            submit(dialog, null, "abc", "abc");
            // The requirement message is formatted with 6 as the minimum length; "abc" has only
            // three characters.
            assertEquals(String.format(profile.getString(R.string.dialog_hint_pass_requirement2), 6), hint(dialog));
            submit(dialog, null, "sunny1", "sunny2");
            assertEquals(profile.getString(R.string.passwords_mismatch), hint(dialog));
            // Neither refusal reached the server, so no password is stored yet.
            assertNull(me.userPassword);
            submit(dialog, null, "sunny1", "sunny1");
            Start.await(() -> profile.getString(R.string.password_set_success).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("sunny1", me.userPassword);
            // Once a password is set, the field shows six asterisks.
            assertEquals("******", password.getText().toString());

            // change: wrong old password, the same password, then a new one
            dialog = open(password);
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.set_password_old_password_section).getVisibility());
            // "sunny9" does not match the stored "sunny1", so the server must refuse the change.
            submit(dialog, "sunny9", "rainy1", "rainy1");
            Start.await(() -> profile.getString(R.string.password_wrong_old_pass).equals(ShadowToast.getTextOfLatestToast()));
            // A new dialog is opened for every attempt after a toast outcome, instead of reusing
            // the previous one.
            dialog = open(password);
            submit(dialog, "sunny1", "sunny1", "sunny1");
            Start.await(() -> profile.getString(R.string.new_password_equals_old_error).equals(ShadowToast.getTextOfLatestToast()));
            // Submitting the current password as the new one leaves the stored password unchanged.
            assertEquals("sunny1", me.userPassword);
            dialog = open(password);
            submit(dialog, "sunny1", "rainy1", "rainy1");
            Start.await(() -> profile.getString(R.string.password_changed).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("rainy1", me.userPassword);
        } finally {
            api.stop();
        }
    }

    private static PasswordDialog open(TextView password) {
        password.performClick();
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void submit(PasswordDialog dialog, String old, String password, String confirm) {
        // The old-password input is filled only when a value is given, matching the first-time
        // case where its section is hidden.
        if (old != null) {
            ((EditText) dialog.findViewById(R.id.enter_old_password)).setText(old);
        }
        ((EditText) dialog.findViewById(R.id.enter_password)).setText(password);
        ((EditText) dialog.findViewById(R.id.confirm_password)).setText(confirm);
        dialog.positiveButton.performClick();
    }

    /**
     * Asserts that the dialog is still open, as it must be after a local refusal, then returns its
     * hint text.
     */
    private static String hint(PasswordDialog dialog) {
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.password_dialog_hint)).getText().toString();
    }
}
