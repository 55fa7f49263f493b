/*
 * Opens the help screen from the tabs drawer and checks where each of its rows leads. The FAQ row
 * opens the app's web screen with a title and URL, and the feedback row opens the feedback
 * activity. Four social views start view intents for outside pages. Screens opened inside the app
 * are built with Start.next, while the outside links are only read as intents and never built.
 */
package unique.packagename.tabs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.dialer.FeedbackActivity;
import unique.packagename.dialer.HelpActivity;
import unique.packagename.dialer.SimpleWebView;

@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    @Test
    public void theHelpRowsOpenTheFaqFeedbackAndSocialPages() throws Exception {
        ApiServer api = Start.startApi();
        try {
            Start.logIn(api, "48601000001", "secret1");
            TabsFragmentActivity tabs = (TabsFragmentActivity) Start.launch();
            tabs.findViewById(R.id.more_help_click_receiver).performClick();
            // Start.next builds the activity the tabs screen started, so the later clicks run on a
            // live help screen.
            Activity help = Start.next(tabs);
            assertEquals(HelpActivity.class, help.getClass());

            // The FAQ row shows the FAQ page in the app's web screen, titled Help.
            help.findViewById(R.id.help_faq_row).performClick();
            Activity faq = Start.next(help);
            assertEquals(SimpleWebView.class, faq.getClass());
            assertEquals("Help", ((SimpleWebView) faq).getScreenTitle());
            WebView web = (WebView) faq.findViewById(R.id.web_view_screen);
            assertEquals("https://shop.example/faq", Shadows.shadowOf(web).getLastLoadedUrl());

            help.findViewById(R.id.help_feedback_row).performClick();
            assertEquals(FeedbackActivity.class, Start.next(help).getClass());

            // Facebook and Twitter, by icon or by label, open in the browser.
            int[] social = {R.id.help_icon_fb, R.id.help_facebook_text, R.id.help_icon_twitter, R.id.help_twitter_text};
            // This array runs parallel to social: index i holds the URL expected for the view at
            // index i, so each icon and its label share one address.
            String[] pages = {"https://www.facebook.com/", "https://www.facebook.com/", "https://twitter.com/", "https://twitter.com/"};
            for (int i = 0; i < social.length; i++) {
                help.findViewById(social[i]).performClick();
                // No idle comes before this read, so the click must start its intent at once. Each
                // read also takes the intent off the queue, so a pass sees only its own click.
                Intent page = Shadows.shadowOf(help).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, page.getAction());
                assertEquals(pages[i], page.getDataString());
            }
        } finally {
            api.stop();
        }
    }
}
