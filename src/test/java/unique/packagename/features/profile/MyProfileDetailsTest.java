/*
 * Seeds the stub account's profile fields and opens My profile from the drawer avatar. The e-mail
 * appearing is taken as the sign that the server data has loaded. The test then edits first name
 * and city on the details screen, returns that result to the profile, and destroys the profile
 * screen. The server account must then hold both edits, while the other fields keep their seeded
 * values. The ActivityController is kept so the profile's lifecycle can be driven through destroy.
 */
package unique.packagename.features.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;

/** Job: My profile loads from the server, its details are edited and saved when the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileDetailsTest {

    @Test
    public void profileLoadsAndEditedDetailsAreSaved() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            me.email = "anna@mail.example";
            me.firstName = "Anna";
            me.lastName = "Nowak";
            me.country = "PL";
            me.city = "Krakow";
            me.gender = "f";
            me.birthDate = "1990-04-02";

            Activity tabs = Start.launch();
            tabs.findViewById(R.id.avatar_image).performClick();
            Intent open = shadowOf(tabs).getNextStartedActivity();
            ActivityController<MyProfileActivity> profileScreen = Robolectric.buildActivity(MyProfileActivity.class, open).setup();
            MyProfileActivity profile = profileScreen.get();
            TextView email = (TextView) profile.findViewById(R.id.profile_email_val);
            // Up to 200 polls at 20 ms, about four seconds, idling the main looper each time so
            // values posted to it reach the view.
            for (int i = 0; i < 200 && email.getText().length() == 0; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("anna@mail.example", email.getText().toString());
            // The number field shows the login with a leading plus.
            assertEquals("+48601000001", ((TextView) profile.findViewById(R.id.profile_your_number_val)).getText().toString());

            profile.findViewById(R.id.profile_details_section).performClick();
            Intent detailsIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
            DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, detailsIntent).setup().get();
            EditText firstName = (EditText) details.findViewById(R.id.profile_first_name_val);
            assertEquals("Anna", firstName.getText().toString());
            firstName.setText("Joanna");
            ((EditText) details.findViewById(R.id.profile_city_val)).setText("Gdansk");
            details.finish();
            // The details result is forwarded by hand, since Robolectric does not deliver it by
            // itself.
            shadowOf(profile).receiveResult(detailsIntent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

            // The edits are expected on the server only after the screen closes, so the lifecycle
            // runs through pause, stop and destroy before the server is polled.
            profileScreen.pause().stop().destroy();
            for (int i = 0; i < 200 && !"Joanna".equals(me.firstName); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Joanna", me.firstName);
            // Unedited fields are checked too, so a save that blanked them would fail here.
            assertEquals("Nowak", me.lastName);
            assertEquals("Gdansk", me.city);
            assertEquals("PL", me.country);
            assertEquals("f", me.gender);
            assertEquals("1990-04-02", me.birthDate);
        } finally {
            api.stop();
        }
    }
}
