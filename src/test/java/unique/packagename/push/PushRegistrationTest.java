package unique.packagename.push;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.push.GcmStandIn;

/** Job: after login the app registers with the push service and reports its registration id to the API. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    @Test
    public void afterLoginTheAppRegistersForPushAndReportsTheId() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = LoggedIn.start(api);

            String id = GcmStandIn.serve();
            assertNotNull("the app asked the push service for a registration", id);
            Start.await(() -> id.equals(me.pushId));
        } finally {
            api.stop();
        }
    }
}
