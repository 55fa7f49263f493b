/*
 * Seeds a device contact and a matching server account with a green avatar, logs in, and starts
 * SIP. It then waits until the contact's thumbnail file exists and the contact's row shows green.
 * Next it swaps the server avatar to red with a newer timestamp and announces the change through a
 * presence update; the row must turn red. shownColor finds the row by name with a recursive search
 * of the contacts list and samples its avatar image.
 */
package unique.packagename.features.profile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import stubs.sip.ShadowPJSIPWrapper;
import unique.packagename.Pictures;
import unique.packagename.util.FilePaths;

/**
 * Job: after login the avatars of contacts who use the app are fetched and shown in the contacts list; a contact's
 * new avatar, announced in their presence note, replaces the old one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAvatarTest {

    @Test
    public void contactsAvatarIsFetchedAndShown() throws Exception {
        Start.installContacts().addContact("Anna Nowak", false, "48601000002");
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account anna = api.addAccount("48601000002", "secret2");
            anna.avatar = jpeg(Color.GREEN);
            anna.avatarTs = "2024-01-02T03:04:05";
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            Activity tabs = Start.launch();
            Start.runSipService();
            Start.await(() -> ShadowPJSIPWrapper.isRegistered(me.login));

            // The thumbnail is expected in the avatars directory, named after the contact's login
            // plus "_thumbnail.jpg".
            Start.await(() -> new File(FilePaths.getPath("avatars/") + anna.login + "_thumbnail.jpg").exists());
            Start.await(() -> shownColor(tabs, "Anna Nowak") == Color.GREEN);

            anna.avatar = jpeg(Color.RED);
            anna.avatarTs = "2024-02-03T04:05:06";
            // The presence update carries the new avatar timestamp.
            ShadowPJSIPWrapper.setPresence(anna.login, "open", anna.avatarTs, "");
            Start.await(() -> shownColor(tabs, "Anna Nowak") == Color.RED);
        } finally {
            api.stop();
        }
    }

    /**
     * Encodes a solid 120x120 picture of the given colour as JPEG at quality 90, the byte form the
     * stub account stores as its avatar.
     */
    private static byte[] jpeg(int color) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Pictures.picture(120, 120, color).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The colour of the avatar in the contacts list row with this name (0 if none shows). */
    private static int shownColor(Activity tabs, String name) {
        View row = row(tabs.findViewById(R.id.contacts_list_contacts), name);
        if (row == null) {
            return 0;
        }
        return Pictures.shownColor((ImageView) row.findViewById(R.id.avatar_image), 120);
    }

    /**
     * Inside a visible row layout it checks only that row's name: a match returns the row, and any
     * other name ends that branch with null so the loop tries the next sibling. Hidden row layouts
     * are not taken as rows, but their children are still searched.
     */
    private static View row(View view, String name) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getId() == R.id.contacts_list_parent_layout && group.getVisibility() == View.VISIBLE) {
                TextView label = (TextView) group.findViewById(R.id.contacts_row_name);
                return name.equals(label.getText().toString()) ? group : null;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
