/*
 * Checks the splash screen's two exits: after a timer, and at once on a touch. Timing is driven by
 * idling the main looper for set spans. The 2 s check proves nothing starts early, and the next 1
 * s proves Main starts at 3 s. The touched splash then runs a further 3 s to show that its timer
 * starts nothing more.
 */
package unique.packagename.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.Main;
import unique.packagename.dialer.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void theSplashGoesOnToTheAppAfterThreeSecondsOrATouch() throws Exception {
        // The API server is started even though no login happens, so the base-URL setting points
        // at a live server.
        ApiServer api = Start.startApi();
        try {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
            List<String> texts = new ArrayList<>();
            // Only visible text views are collected, with a hint in brackets when a field's text
            // is empty.
            Start.collectTexts(splash.getWindow().getDecorView(), texts);
            assertTrue(texts.contains("SIP Phone"));
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The check compares class names, because the intent carries a component and not a
            // class object.
            assertEquals(Main.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());

            SplashActivity touched = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
            long now = SystemClock.uptimeMillis();
            // A single ACTION_DOWN at (10, 10) is enough to leave the splash; no up event is sent.
            touched.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            assertEquals(Main.class.getName(), Shadows.shadowOf(touched).getNextStartedActivity().getComponent().getClassName());
            assertTrue(touched.isFinishing());
            // The timer of a touched splash starts nothing more.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNull(Shadows.shadowOf(touched).getNextStartedActivity());
        } finally {
            api.stop();
        }
    }
}
