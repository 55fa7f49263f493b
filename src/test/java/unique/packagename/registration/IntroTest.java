/*
 * Marks a freshly logged-in user as not having seen the intro, launches the app and checks that
 * IntroActivity opens with three pages. Each page must be current in turn and label its button
 * Next, or Start on the last page. Its WebView must last load a data: URL whose text after the
 * first comma equals the matching PAGES entry, and the page's skip view is clicked to go on. After
 * the third page the intro is finishing, and two next-activity steps from it lead to the tabs.
 */
package unique.packagename.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.VippieApplication;
import unique.packagename.registration.intro.IntroActivity;
import unique.packagename.tabs.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private static final String[] PAGES = {"Free calls and chat with friends who use the app",
            "Cheap calls to any phone in the world", "Top up your balance and pick a plan"};

    @Test
    public void aNewRegisteredUserPagesThroughTheIntroToTheTabs() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Start.logIn(api, "48601000001", "secret1");
            // just registered: the intro has not been seen yet
            VippieApplication.getSettings().getPreferenceStore().getEntry("was_intro").set(false);
            IntroActivity intro = (IntroActivity) Start.launch();
            assertEquals(3, intro.vp.getAdapter().getCount());
            for (int page = 0; page < 3; page++) {
                assertEquals(page, intro.vp.getCurrentItem());
                View shown = intro.tpa.getItem(page).getView();
                assertEquals(page == 2 ? "Start" : "Next", ((TextView) shown.findViewById(R.id.go)).getText().toString());
                // each page loads an address that holds its text
                Uri url = Uri.parse(Shadows.shadowOf((WebView) shown.findViewById(R.id.view)).getLastLoadedUrl());
                assertEquals("data", url.getScheme());
                String text = url.getSchemeSpecificPart();
                // For a URL such as data:text/html,Cheap calls, the scheme-specific part is
                // text/html,Cheap calls, so the text after the first comma is the page text.
                assertEquals(PAGES[page], text.substring(text.indexOf(',') + 1));
                shown.findViewById(R.id.skip).performClick();
            }
            assertTrue(intro.isFinishing());
            assertEquals(TabsFragmentActivity.class, Start.next(Start.next(intro)).getClass());
        } finally {
            api.stop();
        }
    }
}
