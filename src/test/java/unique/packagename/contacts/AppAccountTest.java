/*
 * Checks the app's single system account. After login and launch, exactly one account of the app's
 * type exists, and a request to add another is refused. The authenticator is reached the way the
 * account manager reaches it: the test binds AccountAuthenticatorService and wraps the returned
 * binder. Replies come back to the Response class, and the refusal appears as
 * AccountAuthFailedActivity with a toast and a canceled error. The last part shows that
 * getAccountRemovalAllowed depends on the first-run setting.
 */
package unique.packagename.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.VippieApplication;
import unique.packagename.contacts.auth.AccountAuthFailedActivity;
import unique.packagename.contacts.auth.AccountAuthenticatorService;

@RunWith(RobolectricTestRunner.class)
public class AppAccountTest {

    @Test
    public void theAppsAccountExistsOnce() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Start.logIn(api, "48601000001", "secret1");
            Start.launch();
            Application app = RuntimeEnvironment.getApplication();
            String type = app.getString(R.string.account_type);
            Account[] accounts = AccountManager.get(app).getAccountsByType(type);
            assertEquals(1, accounts.length);
            assertEquals("SIP Phone", accounts[0].name);

            // "Add account" in the system settings: the account manager binds the authenticator, which refuses a second one
            Shadows.shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
            Intent bind = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT);
            // The service is created, then bound with the authenticator intent, and asInterface
            // turns the binder it returns into the interface the account manager calls.
            IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                    Robolectric.buildService(AccountAuthenticatorService.class, bind).create().get().onBind(bind));
            Response response = new Response();
            // addAccount replies through the response object, not through a return value. Its
            // result bundle carries the intent of the screen that explains the refusal.
            authenticator.addAccount(response, type, null, null, new Bundle());
            Intent next = response.result.getParcelable(AccountManager.KEY_INTENT);
            // Once that activity has been set up, it has shown the toast, is finishing, and has
            // passed ERROR_CODE_CANCELED to the response's onError.
            Activity failed = Robolectric.buildActivity(AccountAuthFailedActivity.class, next).setup().get();
            assertEquals("Only one account of this app can be added", ShadowToast.getTextOfLatestToast());
            assertTrue(failed.isFinishing());
            assertEquals(AccountManager.ERROR_CODE_CANCELED, response.error);
            // The accounts are counted again to show that the refused request added nothing.
            assertEquals(1, AccountManager.get(app).getAccountsByType(type).length);

            // removing it is allowed once set up, refused while the first run is not over
            authenticator.getAccountRemovalAllowed(response, accounts[0]);
            // The same Response is reused, so each check reads the bundle from the latest onResult
            // call.
            assertTrue(response.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
            // Setting settings_key_first_run back to true puts the app in its first-run state.
            // There, the removal check answers false along with an error code.
            VippieApplication.getSettings().getPreferenceStore().getEntry("settings_key_first_run").set(true);
            authenticator.getAccountRemovalAllowed(response, accounts[0]);
            assertFalse(response.result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT));
            assertEquals("001", response.result.getString(AccountManager.KEY_ERROR_CODE));
        } finally {
            api.stop();
        }
    }

    /** The account manager's side of a call to the authenticator. */
    private static final class Response extends IAccountAuthenticatorResponse.Stub {
        /**
         * The bundle from the last onResult call; each new call replaces it, and it stays null
         * until the authenticator answers.
         */
        Bundle result;
        /**
         * The code from the last onError call, 0 until one is reported.
         */
        int error;

        @Override
        public void onResult(Bundle value) {
            result = value;
        }

        @Override
        public void onRequestContinued() {
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            error = errorCode;
        }
    }
}
