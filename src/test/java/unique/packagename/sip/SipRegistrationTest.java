/*
 * Tests that an account from the stub server registers over SIP. A listener that records
 * registration codes is added to the SIP service before the app launches. After the main looper
 * has advanced and the SIP service has run, the test waits for a 200 result, then checks that the
 * wrapper shadow reports the login registered and the service connected.
 */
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
public class SipRegistrationTest {

    /** Records the registration results the SIP account hands its listeners. */
    static final class Results implements SipAccountListener {
        /**
         * A concurrent list, so the waiting check can read it while the listener adds codes, with
         * no locking.
         */
        final List<Integer> codes = new CopyOnWriteArrayList<>();

        /**
         * Each registration result arrives here as a code, including success, which the test looks
         * for as 200.
         */
        @Override public void onError(int code, int previous, String reason) {
            codes.add(code);
        }
        /**
         * The state callbacks are not checked by this test.
         */
        @Override public void onAttached(SipAccount account) { }
        @Override public void onConnected() { }
        @Override public void onDisconnected() { }
        @Override public void onConnecting() { }
        @Override public void onIdle() { }
    }

    @Test
    public void anIssuedAccountRegistersWith200() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            Results results = new Results();
            // Added before the launch, so the listener cannot miss an early result.
            VippieApplication.getSipService().addListener(results);
            Start.launch();
            // Runs main-looper tasks due in the next 4 s before the SIP service is started.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Start.runSipService();
            // A 200 result means the server accepted the registration.
            Start.await(() -> results.codes.contains(200));
            assertTrue(ShadowPJSIPWrapper.isRegistered(me.login));
            assertTrue(VippieApplication.getSipService().isConnected());
        } finally {
            api.stop();
        }
    }
}
