package unique.packagename.voicemail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.SiplinkAgent;
import unique.packagename.push.LoggedIn;

/**
 * Job: SMS waiting at the operator reach the app over the SIP link after login and show as messages; only the SIP-link
 * peer's own SMS are read as commands.
 */
@RunWith(RobolectricTestRunner.class)
public class SiplinkSmsSyncTest {

    @Test
    public void waitingSmsArriveOverTheSipLink() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            SiplinkAgent.addSms(me.login, "48601000009", "Jan Kowalski", "Hello from the web");
            // a text that only mentions the SIP-link marker is a message, not a command
            SiplinkAgent.addSms(me.login, "48601000008", "Anna Nowak", "Is SIPLINK_COMMAND the word?");
            LoggedIn.me = me;
            LoggedIn.startSession();

            Start.await(() -> SiplinkAgent.pendingSms(me.login) == 0);
            Start.await(() -> LoggedIn.notificationTexts().toString().contains("Hello from the web"));
            Start.await(() -> LoggedIn.notificationTexts().toString().contains("Is SIPLINK_COMMAND the word?"));
        } finally {
            api.stop();
        }
    }
}
