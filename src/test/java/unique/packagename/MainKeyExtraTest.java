/*
 * Robolectric test that launching Main with key_extra set to 1 finishes it without starting any
 * other activity.
 */
package unique.packagename;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainKeyExtraTest {

    @Test
    public void keyExtraOneFinishesMainWithoutOpeningAScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Main.class).putExtra("key_extra", 1);
        // setup() drives the activity through create, start and resume, so whatever Main does with
        // the extra has happened before the checks.
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        assertTrue(main.isFinishing());
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
