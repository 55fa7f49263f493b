/*
 * Drives the calls log tab from start to end. It logs in and registers with SIP through
 * ShadowPJSIPWrapper, produces missed calls, an outgoing call and a voicemail message, and reads
 * the visible rows back after each step. The rows helper lays out the fragment's ListView and
 * turns each child view into text, and awaitRows polls rows through Start.await until they match.
 * The list field is filled in only once the CallLogFragment has been found, so neither helper may
 * run before that. Along the way the test also checks the empty message, the missed-call
 * notification, the filters, the long-press delete menu and the details button.
 */
package unique.packagename.callslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.contacts.ContactInfoActivity;
import unique.packagename.tabs.TabsFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class CallsLogTest {

    /**
     * Set from the CallLogFragment inside the test and read by rows(); it stays null until the
     * calls tab has been found.
     */
    private ListView list;

    /** The rows on screen, each as "name status". */
    private List<String> rows() {
        // Runs pending main-thread tasks first, so work the app has posted reaches the list before
        // it is read.
        ShadowLooper.idleMainLooper();
        // A ListView creates its child views only during layout, and nothing lays it out in a
        // test, so it is measured and laid out here at a fixed 480 by 2000 pixels. Rows that would
        // fall below 2000 pixels get no child view and are not listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row that holds the voicemail_from view is read as "sender voicemail". Any other
            // row is read as name and status, for example "+48601000002 Missed(3)".
            if (row.findViewById(R.id.voicemail_from) != null) {
                rows.add(((TextView) row.findViewById(R.id.voicemail_from)).getText() + " voicemail");
            } else {
                rows.add(((TextView) row.findViewById(R.id.calllog_row_name)).getText() + " "
                        + ((TextView) row.findViewById(R.id.calllog_row_status)).getText());
            }
        }
        return rows;
    }

    /**
     * Polls until the rows equal the expected list. If Start.await gives up with an
     * AssertionError, assertEquals reads the rows again so the failure message shows the expected
     * rows next to the actual ones. With no arguments it waits for an empty list.
     */
    private void awaitRows(String... expected) throws InterruptedException {
        List<String> want = java.util.Arrays.asList(expected);
        try {
            Start.await(() -> rows().equals(want));
        } catch (AssertionError e) {
            assertEquals(want, rows());
        }
    }

    /**
     * Simulates a call that is never answered. The incoming call is raised and the test waits
     * until callState leaves -1; it then waits for the SIP side to go idle, has the caller hang
     * up, and waits for callState to return to -1. The last wait keeps the next call from
     * overlapping this one.
     */
    private static void missedCallFrom(ApiServer.Account caller) throws InterruptedException {
        int id = ShadowPJSIPWrapper.callIn(caller.login, caller.number, false);
        Start.await(() -> ShadowPJSIPWrapper.callState(id) != -1);
        ShadowPJSIPWrapper.awaitIdle();
        ShadowPJSIPWrapper.remoteHangup(id);
        Start.await(() -> ShadowPJSIPWrapper.callState(id) == -1);
    }

    @Test
    public void madeAndMissedCallsAppearInTheCallsLog() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            ApiServer.Account jan = api.addAccount("48601000003", "secret3");
            TabsFragmentActivity tabs = (TabsFragmentActivity) Start.launch();
            // Advances the main looper by four seconds so delayed start-up work runs before the
            // SIP service is started and registration is awaited.
            ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));

            ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(2);
            // The pager was switched to index 2, the calls log. The fragment is then looked up by
            // its type among the attached fragments, and if there were several matches the last
            // one would be kept.
            CallLogFragment fragment = null;
            for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof CallLogFragment) {
                    fragment = (CallLogFragment) f;
                }
            }
            list = fragment.getListView();
            TextView message = (TextView) fragment.getView().findViewById(R.id.calllog_message);
            ShadowLooper.idleMainLooper();
            // While the database holds no calls, the fragment shows this message; once rows
            // appear, the message must be hidden.
            assertEquals("No calls yet", message.getText().toString());

            // Three missed calls from Anna, then one from Jan: consecutive calls of one number on one day make one row.
            missedCallFrom(anna);
            missedCallFrom(anna);
            missedCallFrom(anna);
            missedCallFrom(jan);
            // Jan's call came last and is listed first, so rows run newest first. Anna's three
            // calls in a row fold into one row, whose status carries the count.
            awaitRows("+48601000003 Missed", "+48601000002 Missed(3)");
            assertEquals(View.GONE, message.getVisibility());
            NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The missed call is told in a notice that opens the calls log.
            Notification missed = null;
            for (Notification n : Shadows.shadowOf(notifications).getAllNotifications()) {
                // The notification is found by its title, and its text must be Jan's number, the
                // last caller.
                if ("Missed call".equals(n.extras.getString(Notification.EXTRA_TITLE))) {
                    missed = n;
                }
            }
            assertEquals("+48601000003", missed.extras.getString(Notification.EXTRA_TEXT));
            Intent open = Shadows.shadowOf(missed.contentIntent).getSavedIntent();
            assertEquals(TabsFragmentActivity.class.getName(), open.getComponent().getClassName());
            // The content intent reopens the tabs screen with start_tab_extra set to 2, the same
            // page index the test chose for the calls log.
            assertEquals(2, open.getIntExtra("start_tab_extra", 0));

            // Tapping Anna's row calls her back; she answers and hangs up: an outgoing row on top.
            int before = ShadowPJSIPWrapper.callIds().size();
            // Child 1 is Anna's grouped row, below Jan's. The click counts as a callback once a
            // new id appears in callIds, and the newest id is taken as that call.
            list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
            Start.await(() -> ShadowPJSIPWrapper.callIds().size() > before);
            int out = ShadowPJSIPWrapper.callIds().get(ShadowPJSIPWrapper.callIds().size() - 1);
            assertEquals(anna.login, ShadowPJSIPWrapper.remoteUserOf(out));
            // The remote side hangs up only after callState reports 5, so the call has reached
            // that state instead of ending at once. The new row then reads Outgoing and sits at
            // the top.
            Start.await(() -> ShadowPJSIPWrapper.callState(out) == 5);
            ShadowPJSIPWrapper.remoteHangup(out);
            awaitRows("+48601000002 Outgoing", "+48601000003 Missed", "+48601000002 Missed(3)");

            // The missed filter shows only the missed calls.
            fragment.getView().findViewById(R.id.call_log_filter_missed).performClick();
            awaitRows("+48601000003 Missed", "+48601000002 Missed(3)");
            // The missed filter button stays selected while that filter is active.
            assertTrue(fragment.getView().findViewById(R.id.call_log_filter_missed).isSelected());

            // Delete all on Jan's row removes it.
            list.getChildAt(0).performLongClick();
            ShadowLooper.idleMainLooper();
            // The long press opens the row's context menu as an AlertDialog, and its items are
            // picked by position. The label check makes the test fail if that order changes.
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView items = menu.getListView();
            assertEquals("Delete all", items.getItemAtPosition(5).toString());
            items.performItemClick(null, 5, items.getItemIdAtPosition(5));
            // Delete all on Jan's row, which holds a single call, removes the row and leaves
            // Anna's group.
            awaitRows("+48601000002 Missed(3)");
            // Delete on Anna's row removes one of her calls, Delete all the rest of them.
            list.getChildAt(0).performLongClick();
            ShadowLooper.idleMainLooper();
            items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals("Delete", items.getItemAtPosition(4).toString());
            items.performItemClick(null, 4, items.getItemIdAtPosition(4));
            // Delete removes one call from the group, so the count falls from 3 to 2 and the row
            // stays.
            awaitRows("+48601000002 Missed(2)");
            // Its details button opens the contact details with the row's two calls.
            list.getChildAt(0).findViewById(R.id.callslog_list_button_details).performClick();
            ContactInfoActivity details = (ContactInfoActivity) Start.next(tabs);
            // The details screen receives the ids of the calls grouped in the row, two here, and
            // lists both under incoming.
            assertEquals(2, details.getIntent().getLongArrayExtra("extra_call_log_ids").length);
            assertFalse(details.isFinishing());
            assertEquals(2, ((ViewGroup) details.findViewById(R.id.contact_callog_incoming)).getChildCount());
            list.getChildAt(0).performLongClick();
            ShadowLooper.idleMainLooper();
            items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Position 5 is Delete all again, picked this time without a label check. Removing
            // Anna's last two calls empties the missed view, while the outgoing call stays, as the
            // in/out filter shows below.
            items.performItemClick(null, 5, items.getItemIdAtPosition(5));
            awaitRows();

            // The voicemail server lists a message from Jan: the voicemail filter shows it.
            ShadowPJSIPWrapper.sendMessage("950msg", "Voicemail", "<voicemail_messages><voicemail_message><id>vm1</id>"
                    + "<caller_ani>48601000003</caller_ani><display_name>48601000003</display_name><message_type>0</message_type>"
                    + "<message_start>2024-01-01 10:00:00</message_start><duration>12</duration></voicemail_message></voicemail_messages>");
            // Waiting for the SIP side to go idle lets the message be handled before the voicemail
            // filter is chosen. The row shows the display_name as sent, with no plus sign, unlike
            // the call rows.
            ShadowPJSIPWrapper.awaitIdle();
            fragment.getView().findViewById(R.id.call_log_filter_voicemail).performClick();
            awaitRows("48601000003 voicemail");

            fragment.getView().findViewById(R.id.call_log_filter_in_out).performClick();
            // The in/out filter leaves out missed calls, so after the deletes only the callback to
            // Anna remains.
            awaitRows("+48601000002 Outgoing");
            assertTrue(fragment.getView().findViewById(R.id.call_log_filter_in_out).isSelected());
        } finally {
            api.stop();
        }
    }
}
