/*
 * Forwards each touch on the intro pager to the gesture detector and returns its result; when that
 * result is true, the pager's own onTouchEvent does not receive the event.
 */
package unique.packagename.registration.intro;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class IntroTouchListener implements View.OnTouchListener {

    final IntroActivity activity;
    final GestureDetector detector;

    IntroTouchListener(IntroActivity pActivity, final GestureDetector pDetector) {
        activity = pActivity;
        detector = pDetector;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
