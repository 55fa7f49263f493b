/*
 * Drives the two call choosers, NativeCallmodeActivity and CallTypeChooseActivity, by opening them
 * with an EXTRA_NUMBER extra for Anna, an address-book contact who also has an app account. open
 * checks that each chooser is titled with her name, choose taps one row of its two-row list,
 * started reads the next activity intent the app launched, and called follows a SIP call from the
 * call screen to its remote hang-up. Each choice is judged by its outcome: a tel: call intent, a
 * SIP call to Anna's login, an error toast or a call-through dial string.
 */
package unique.packagename.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.VippieApplication;
import unique.packagename.settings.SettingsManager;

@RunWith(RobolectricTestRunner.class)
public class CallChoosersTest {

    /** Nothing in the program opens the two choosers (README, known gaps): each is opened with its extra. */
    private static ListActivity open(Class<? extends ListActivity> screen, String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("EXTRA_NUMBER", number);
        // setup() takes the activity through create, start and resume, so its title and list are
        // filled before they are read.
        ListActivity chooser = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals("Anna Nowak", ((TextView) chooser.findViewById(R.id.dialog_title)).getText().toString());
        return chooser;
    }

    /** Taps the row at this position and returns its text. */
    private static String choose(ListActivity chooser, int position) {
        ListView list = chooser.getListView();
        assertEquals(2, list.getCount());
        // The row is built by the adapter with no recycled view, so its text is what the chooser
        // shows at that position.
        TextView row = (TextView) list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return row.getText().toString();
    }

    /** The activity intent the app started last. */
    private static Intent started() {
        return Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The app's call screen places a SIP call to the user, who answers and hangs up. */
    private static void called(String user) throws InterruptedException {
        // The app's call-screen intent is only recorded, so the screen is built from it here; once
        // focused it places the call the waits below expect.
        CallSession.callScreen(CallSession.started(CallSession.OUTGOING));
        Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 1);
        int call = ShadowPJSIPWrapper.callIds().get(0);
        assertEquals(user, ShadowPJSIPWrapper.remoteUserOf(call));
        // Waits for state 5, which DialPadCallTest also reads after an answer, then hangs up from
        // the far side and waits for the call list to empty.
        Start.await(() -> ShadowPJSIPWrapper.callState(call) == 5);
        ShadowPJSIPWrapper.remoteHangup(call);
        Start.await(() -> ShadowPJSIPWrapper.callIds().isEmpty());
    }

    @Test
    public void eachChoiceCallsTheNumberItsWay() throws Exception {
        ApiServer api = Start.startApi();
        try {
            // Anna is an app user: the app calls her number at her login
            Start.installContacts().addContact("Anna Nowak", false, "48601000002");
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            CallSession.start(api);
            // Anna must be known as an app user before the choosers open, so that the app's own
            // row calls her at her login, as called() checks.
            Start.await(() -> VippieApplication.getSipService().getMediaHandler().isVippieUser("48601000002"));

            assertEquals("Phone's own dialer", choose(open(NativeCallmodeActivity.class, "48601000002"), 0));
            Intent dial = started();
            assertEquals(Intent.ACTION_CALL, dial.getAction());
            assertEquals("tel:48601000002", dial.getDataString());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                    choose(open(NativeCallmodeActivity.class, "48601000002"), 1));
            called(anna.login);

            ListActivity callType = open(CallTypeChooseActivity.class, "sip:48601000002");
            assertEquals("Call through a local number", choose(callType, 1));
            // With no call-through number set, the first tap only shows this error toast.
            assertTrue(ShadowToast.showedToast(callType.getString(R.string.error_configure_call_thru)));
            // Setting the preference directly lets the second tap on the same row go through:
            // "5550100", a comma pause, then "48601000002".
            SettingsManager.getInstance().preferences.get("settings_key_callthru_number").value = "5550100";
            choose(callType, 1);
            // Decoding makes the comparison independent of how the comma is encoded in the URI.
            assertEquals("tel:5550100,48601000002", Uri.decode(started().getDataString()));
            assertEquals("Internet call", choose(callType, 0));
            called(anna.login);
        } finally {
            api.stop();
        }
    }
}
