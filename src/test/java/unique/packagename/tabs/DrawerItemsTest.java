/*
 * Clicks each drawer entry of the tabs screen after a login and checks which activity each one
 * starts. It then checks the status field's dialog and the exit entry. Each click is followed by
 * Start.next, which idles the main looper, takes the intent the tabs screen started and builds
 * that activity. Because the intent is taken off the queue, each loop pass sees only the screen
 * that its own click opened.
 */
package unique.packagename.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import com.rcs.tamaapp.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.dialer.DialerFragmentActivity;
import unique.packagename.dialer.HelpActivity;
import unique.packagename.dialer.SimpleWebView;
import unique.packagename.features.profile.MyProfileActivity;
import unique.packagename.features.recharge.AccountFragmentActivity;
import unique.packagename.features.search.UserAddActivity;
import unique.packagename.features.tellfriend.TellFriendActivity;
import unique.packagename.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class DrawerItemsTest {

    @Test
    public void everyDrawerItemOpensItsScreen() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Start.logIn(api, "48601000001", "secret1");
            TabsFragmentActivity tabs = (TabsFragmentActivity) Start.launch();
            // A LinkedHashMap keeps the clicks in insertion order, so a failure always points at
            // the same item.
            Map<Integer, Class<? extends Activity>> items = new LinkedHashMap<>();
            items.put(R.id.more_dialer_click_receiver, DialerFragmentActivity.class);
            items.put(R.id.more_settings_click_receiver, SettingsActivity.class);
            items.put(R.id.more_top_up_click_receiver, AccountFragmentActivity.class);
            items.put(R.id.more_tell_friends_click_receiver, TellFriendActivity.class);
            items.put(R.id.more_help_click_receiver, HelpActivity.class);
            items.put(R.id.more_tama_deals_click_receiver, SimpleWebView.class);
            items.put(R.id.more_search_click_receiver, UserAddActivity.class);
            items.put(R.id.avatar_image, MyProfileActivity.class);
            for (Map.Entry<Integer, Class<? extends Activity>> item : items.entrySet()) {
                View view = tabs.findViewById(item.getKey());
                // performClick returns true only when a click listener is attached. An unwired
                // view therefore fails here and not at the next step.
                assertTrue(view.performClick());
                // Start.next returns null when the click started nothing. In that case the message
                // below names the expected class.
                Activity opened = Start.next(tabs);
                assertNotNull("nothing opened for " + item.getValue(), opened);
                assertEquals(item.getValue(), opened.getClass());
                // The generic web activity also gets its loaded URL and its title checked, because
                // the class alone does not show which page it opened.
                if (opened instanceof SimpleWebView) {
                    WebView page = (WebView) opened.findViewById(R.id.web_view_screen);
                    assertEquals("https://shop.example/deals", Shadows.shadowOf(page).getLastLoadedUrl());
                    assertEquals("Deals", ((SimpleWebView) opened).getScreenTitle());
                }
            }
            // The status field opens the status dialog in place.
            tabs.findViewById(R.id.contact_info_status).performClick();
            ShadowLooper.idleMainLooper();
            // getLatestDialog gives the most recently shown dialog. After the idle above, that is
            // the dialog the status click opened.
            Dialog status = ShadowDialog.getLatestDialog();
            assertNotNull(status);
            assertTrue(status.isShowing());
            // The dialog is dismissed so it is not still showing during the exit step.
            status.dismiss();
            // Exit stops the app and closes the tabs.
            tabs.findViewById(R.id.more_exit_click_receiver).performClick();
            ShadowLooper.idleMainLooper();
            // isFinishing shows that finish() was called on the tabs activity.
            assertTrue(tabs.isFinishing());
        } finally {
            api.stop();
        }
    }
}
