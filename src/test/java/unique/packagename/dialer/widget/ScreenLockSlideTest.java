package unique.packagename.dialer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The incoming-call lock: a slider dragged to either end of its track reaches that end's action. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLockSlideTest {

    @Test
    public void aSliderDraggedToTheEndOfTheTrackReachesItsAction() {
        ScreenLock lock = new ScreenLock(RuntimeEnvironment.getApplication());
        lock.sliderWidth = 400;
        LinearLayout.LayoutParams slider = new LinearLayout.LayoutParams(100, 100);

        slider.leftMargin = 450; // past the right end: kept at the end, 100 %
        assertTrue(ScreenLock.clampSliderPosition(lock, slider, 90.0F, 100.0F));
        assertEquals(300, slider.leftMargin);

        slider.leftMargin = -20; // past the left end: kept at the start, 0 %
        assertTrue(ScreenLock.clampSliderPosition(lock, slider, 0.0F, 10.0F));
        assertEquals(0, slider.leftMargin);
    }
}
