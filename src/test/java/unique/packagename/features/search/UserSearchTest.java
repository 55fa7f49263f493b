/*
 * Seeds two server accounts: Anna, with full details and a green 120x120 avatar, and Bob, whose
 * last name also contains "Nowak". The test then opens the drawer's search screen and runs six
 * searches through the same text box. It reads each outcome from the activity's own fields and
 * sections: one found user's details, a result list, a started contact page, the invitation
 * section with a mailto or smsto intent, and the paid-call section. That section's call button
 * dials through the stubbed SIP layer.
 */
package unique.packagename.features.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.contacts.ContactInfoActivity;
import unique.packagename.sip.SipServersManager;

/**
 * Job: from the drawer's search, app users are found on the server by e-mail (their details and avatar show), by
 * name (a list) and by number (their contact page opens); a search that finds no one offers the invitation, and
 * for an unknown number the paid call, which dials the number's international address.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSearchTest {

    @Test
    public void usersAreFoundByEmailNameAndNumberElseInvited() throws Exception {
        Start.installContacts();
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            anna.email = "anna@mail.example";
            anna.username = "annan";
            anna.firstName = "Anna";
            anna.lastName = "Nowak";
            anna.country = "PL";
            anna.city = "Krakow";
            Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.GREEN);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            anna.avatar = jpeg.toByteArray();
            anna.avatarTs = "2024-01-02T03:04:05";
            ApiServer.Account bob = api.addAccount("48601000003", "secret3");
            bob.username = "bobby";
            bob.firstName = "Bob";
            bob.lastName = "Nowakowski";
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));
            tabs.findViewById(R.id.more_search_click_receiver).performClick();
            UserAddActivity search = (UserAddActivity) Start.next(tabs);

            // by e-mail: the user's details and avatar show, with the free actions
            search(search, "anna@mail.example");
            Start.await(() -> "Anna".equals(search.firstNameVal.getText().toString()));
            assertEquals("Nowak", search.lastNameVal.getText().toString());
            // The info line joins e-mail and username with a newline, and the location line joins
            // country and city with a comma and space.
            assertEquals("anna@mail.example\nannan", search.userInfoText.getText().toString());
            assertEquals("PL, Krakow", search.foundCountry.getText().toString());
            assertEquals(View.VISIBLE, search.freeActions.getVisibility());
            // A width of 120 matches the picture stored as Anna's avatar.
            Start.await(() -> shownWidth(search.userAvatar) == 120);

            // by name: both users whose names hold the term are listed
            search(search, "nowak");
            ListView list = (ListView) search.findViewById(R.id.search_results_list);
            Start.await(() -> search.listSection.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 2);
            // A ListView creates its child rows only during layout, so it is measured and laid out
            // at 480x800 before getChildAt is used.
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            // The first row's first line shows Anna's username, and the second row's second line
            // shows Bob's full name.
            assertEquals("annan", ((TextView) list.getChildAt(0).findViewById(R.id.search_first_row)).getText().toString());
            assertEquals("Bob Nowakowski", ((TextView) list.getChildAt(1).findViewById(R.id.search_second_row)).getText().toString());

            // by number: the user's contact page opens
            search(search, "+48 601 000 003");
            Start.await(() -> shadowOf(search).peekNextStartedActivity() != null);
            Intent info = shadowOf(search).getNextStartedActivity();
            assertEquals(ContactInfoActivity.class.getName(), info.getComponent().getClassName());
            assertEquals(Integer.parseInt(bob.login), ((FoundUser) info.getParcelableExtra("EXTRA_FOUND_USER")).login);

            // no one: the invitation is offered and sent by e-mail
            search(search, "carl@mail.example");
            Start.await(() -> search.inviteSection.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, search.foundUserInfo.getVisibility());
            search.findViewById(R.id.invite_btn).performClick();
            Intent invite = shadowOf(search).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, invite.getAction());
            assertEquals("mailto", invite.getData().getScheme());
            assertEquals(true, invite.getData().toString().startsWith("mailto:carl@mail.example"));

            // an unknown number: the call rates and the invitation by SMS are offered
            search(search, "+49 151 2345 6789");
            // No account has this number; the test waits until the provider name appears before
            // checking the paid-call section and the rates.
            Start.await(() -> "Germany Mobile".equals(search.providerName.getText().toString()));
            assertEquals(View.VISIBLE, search.paidActions.getVisibility());
            assertEquals(View.VISIBLE, search.inviteSection.getVisibility());
            assertEquals(true, search.ratesText.getText().toString().contains("0.10"));
            search.findViewById(R.id.invite_btn).performClick();
            invite = shadowOf(search).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, invite.getAction());
            // The smsto Uri carries the number as typed, percent-encoded: "+" becomes %2B and each
            // space %20.
            assertEquals("smsto:%2B49%20151%202345%206789", invite.getData().toString());

            // its paid call dials the number's international address, with nothing after the host
            ShadowPJSIPWrapper.addRemoteParty("int4915123456789");
            ShadowPJSIPWrapper.setAutoAnswer(false, 0);
            search.intCallButton.performClick();
            Start.await(() -> ShadowPJSIPWrapper.callIds().size() == 1);
            // The dialled URI must be exactly sip:, that name, @ and the server SipServersManager
            // picks for it, with nothing after the host.
            assertEquals("sip:int4915123456789@" + SipServersManager.lookupServer("int4915123456789"),
                    ShadowPJSIPWrapper.dialledUriOf(ShadowPJSIPWrapper.callIds().get(0)));
        } finally {
            api.stop();
        }
    }

    /**
     * Sets the term and presses search, then idles the main looper to run posted UI work; callers
     * await the server's answer themselves.
     */
    private static void search(UserAddActivity screen, String term) {
        ((EditText) screen.findViewById(R.id.search_text)).setText(term);
        screen.findViewById(R.id.search_btn).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Width of the shown bitmap, or 0 when the image holds no BitmapDrawable.
     */
    private static int shownWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }
}
