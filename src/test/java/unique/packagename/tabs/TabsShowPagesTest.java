/*
 * Checks the tabs screen after a login: the strip's titles, which fragment each pager page holds,
 * and each page's empty or filled content. It also checks that an intent built with withStartTab
 * and withShowTab opens the calls log with its voicemail filter selected. The page helper finds a
 * fragment by the tag that the pager adapter gives each page, and texts gathers visible strings
 * through Start.collectTexts.
 */
package unique.packagename.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.callslog.CallLogFragment;
import unique.packagename.contacts.ContactsFragment;
import unique.packagename.messages.MessagesThreadsFragment;

@RunWith(RobolectricTestRunner.class)
public class TabsShowPagesTest {

    /**
     * Collects the visible texts under a view, with a hint in brackets for an empty field.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        Start.collectTexts(view, texts);
        return texts;
    }

    /**
     * Builds the tag android:switcher:<pager id>:<index> that the support FragmentPagerAdapter
     * gives each page. The lookup gives null for a page the adapter has not created yet.
     */
    private static Fragment page(TabsFragmentActivity tabs, int index) {
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        return tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
    }

    @Test
    public void theTabsShowContactsMessagesAndTheCallsLog() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // The contact is added before the login and launch, so the contacts page can find it
            // when it loads.
            Start.installContacts().addContact("Anna Nowak", false, "48601000002");
            Start.logIn(api, "48601000001", "secret1");
            TabsFragmentActivity tabs = (TabsFragmentActivity) Start.launch();
            ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
            // The strip's first child holds one view per tab. The loop below casts each of them to
            // TextView.
            ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tabs)).getChildAt(0);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < strip.getChildCount(); i++) {
                titles.add(((TextView) strip.getChildAt(i)).getText().toString());
            }
            assertEquals(Arrays.asList("Contacts", "Messages", "Calls"), titles);

            // The contacts page comes first and lists the address book.
            assertEquals(0, pager.getCurrentItem());
            assertTrue(page(tabs, 0) instanceof ContactsFragment);
            // The contacts list fills asynchronously, so the test polls for it instead of checking
            // once.
            Start.await(() -> texts(page(tabs, 0).getView()).contains("Anna Nowak"));

            // Each tab of the strip opens its page.
            strip.getChildAt(1).performClick();
            ShadowLooper.idleMainLooper();
            // After a tab click and an idle, the pager's current item matches the clicked tab's
            // index.
            assertEquals(1, pager.getCurrentItem());
            assertTrue(page(tabs, 1) instanceof MessagesThreadsFragment);
            assertTrue(texts(page(tabs, 1).getView()).contains("No messages yet"));
            strip.getChildAt(2).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(2, pager.getCurrentItem());
            assertTrue(page(tabs, 2) instanceof CallLogFragment);
            assertTrue(texts(page(tabs, 2).getView()).contains("No calls yet"));

            // The voicemail notice opens the calls log on its voicemail list.
            Intent notice = TabsFragmentActivity.withShowTab(4, TabsFragmentActivity.withStartTab(TabType.TAB_CALLS_LOG,
                    new Intent(RuntimeEnvironment.getApplication(), TabsFragmentActivity.class)));
            TabsFragmentActivity opened = Robolectric.buildActivity(TabsFragmentActivity.class, notice).setup().get();
            ShadowLooper.idleMainLooper();
            // Index 2 is the calls log, matching the strip order Contacts, Messages, Calls.
            assertEquals(2, ((ViewPager) opened.findViewById(R.id.viewpager)).getCurrentItem());
            View calls = page(opened, 2).getView();
            // Only the voicemail filter is selected; the in/out filter is not.
            assertTrue(calls.findViewById(R.id.call_log_filter_voicemail).isSelected());
            assertFalse(calls.findViewById(R.id.call_log_filter_in_out).isSelected());
        } finally {
            api.stop();
        }
    }
}
