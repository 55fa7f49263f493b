/*
 * Checks that SIP registration fails when the stored SIP password differs from the one the API
 * server issued for the account. The test logs in through Start, overwrites the password setting
 * and saves it, then launches the app and builds the SIP service by hand. It waits until the last
 * reported registration code is non-zero, and expects that code to be 401, no 200 anywhere, and a
 * disconnected service.
 */
package unique.packagename.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;

@RunWith(RobolectricTestRunner.class)
public class SipRegistrationWrongPasswordTest {

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            // the stored SIP password is not the one the server issued
            VippieApplication.getSettings().getPreferenceStore().getEntry("settings_key_password").value = "wrong";
            // The overwrite is saved before Start.launch, so the app starts with the wrong
            // password already stored.
            VippieApplication.getSettings().getPreferenceStore().save();
            SipRegistrationTest.Results results = new SipRegistrationTest.Results();
            // The listener is attached before the service is built, so no registration code is
            // missed.
            VippieApplication.getSipService().addListener(results);
            Start.launch();
            // Runs four seconds of delayed main-looper work before runSipService looks for the
            // started service.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Start.runSipService();
            // Polls for up to 60 s. A trailing zero code is not accepted as a result.
            Start.await(() -> !results.codes.isEmpty() && results.codes.get(results.codes.size() - 1) != 0);
            // the stand-in knows the login: the wrong password is refused with 401 Unauthorized
            assertEquals(401, (int) results.codes.get(results.codes.size() - 1));
            // A 200 anywhere in the list would mean that some registration attempt went through,
            // even if a later one failed.
            assertFalse(results.codes.contains(200));
            assertFalse(ShadowPJSIPWrapper.isRegistered(me.login));
            assertFalse(VippieApplication.getSipService().isConnected());
        } finally {
            api.stop();
        }
    }
}
