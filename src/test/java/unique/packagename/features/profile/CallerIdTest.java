/*
 * Seeds the stub account with one virtual number and opens My profile. It then walks the caller-id
 * chooser twice: first to pick the virtual number, then again to check that the choice is
 * preselected. The chooser's result is forwarded to the profile by hand, after which the stored
 * setting must hold the chosen number. The helpers read the chooser's radio buttons once two of
 * them are present.
 */
package unique.packagename.features.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.VippieApplication;

/**
 * Job: from My profile the caller-id screen lists the own number and the user's virtual numbers; the chosen one
 * becomes the caller id and is shown chosen the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTest {

    @Test
    public void aVirtualNumberIsChosenAsCallerId() throws Exception {
        ApiServer api = Start.startApi();
        try {
            ApiServer.Account me = Start.logIn(api, "48601000001", "secret1");
            ApiServer.Did did = new ApiServer.Did();
            did.country = "Germany";
            did.number = "4930501001";
            did.until = "2099-01-01";
            did.state = "a";
            me.dids.add(did);
            Activity tabs = Start.launch();
            MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class,
                    new Intent(tabs, MyProfileActivity.class)).setup().get();

            UserDidNumberActivity numbers = openNumbers(profile);
            assertEquals(Arrays.asList("48601000001", "4930501001"), texts(numbers));
            // Before any choice, the own login number is the checked one.
            assertEquals("48601000001", checked(numbers));
            ((RadioButton) numbers.numberButtons.get(1)).performClick();
            numbers.finish();
            // Finishing after a click must give RESULT_OK. Forwarding that result to the profile
            // is what the caller-id setting is asserted after.
            assertEquals(Activity.RESULT_OK, shadowOf(numbers).getResultCode());
            shadowOf(profile).receiveResult(numbers.getIntent(), shadowOf(numbers).getResultCode(),
                    shadowOf(numbers).getResultIntent());
            assertEquals("4930501001", VippieApplication.getSettings().getCallerIdNumber());

            // A fresh chooser is opened to show that the choice persists.
            assertEquals("4930501001", checked(openNumbers(profile)));
        } finally {
            api.stop();
        }
    }

    private static UserDidNumberActivity openNumbers(MyProfileActivity profile) throws Exception {
        profile.findViewById(R.id.dids_details_section).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivityForResult().intent;
        UserDidNumberActivity numbers = Robolectric.buildActivity(UserDidNumberActivity.class, intent).setup().get();
        // numberButtons can be null until the numbers load, so the null check and the count of two
        // (own number plus the virtual one) are polled together.
        Start.await(() -> numbers.numberButtons != null && numbers.numberButtons.size() == 2);
        return numbers;
    }

    /**
     * Labels are collected in button order, which puts the own number first as asserted.
     */
    private static List<String> texts(UserDidNumberActivity numbers) {
        List<String> out = new ArrayList<>();
        for (Object button : numbers.numberButtons) {
            out.add(((RadioButton) button).getText().toString());
        }
        return out;
    }

    /**
     * Returns the label of the first checked button, or null if none is checked.
     */
    private static String checked(UserDidNumberActivity numbers) {
        for (Object button : numbers.numberButtons) {
            if (((RadioButton) button).isChecked()) {
                return ((RadioButton) button).getText().toString();
            }
        }
        return null;
    }
}
