package unique.packagename.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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

    /** Records the registration results the SIP account hands its listeners. */
    static final class Results implements SipAccountListener {
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        @Override public void onError(int code, int previous, String reason) {
            codes.add(code);
        }
        @Override public void onAttached(SipAccount account) { }
        @Override public void onConnected() { }
        @Override public void onDisconnected() { }
        @Override public void onConnecting() { }
        @Override public void onIdle() { }
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            // the stored SIP password is not the one the server issued
            VippieApplication.getSettings().getPreferenceStore().getEntry("settings_key_password").value = "wrong";
            VippieApplication.getSettings().getPreferenceStore().save();
            Results results = new Results();
            VippieApplication.getSipService().addListener(results);
            Start.launch();
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Start.runSipService();
            Start.await(() -> !results.codes.isEmpty() && results.codes.get(results.codes.size() - 1) != 0);
            // the stand-in knows the login: the wrong password is refused with 401 Unauthorized
            assertEquals(401, (int) results.codes.get(results.codes.size() - 1));
            assertFalse(results.codes.contains(200));
            assertFalse(ShadowPJSIPWrapper.isRegistered(me.login));
            assertFalse(VippieApplication.getSipService().isConnected());
        } finally {
            api.stop();
        }
    }
}
