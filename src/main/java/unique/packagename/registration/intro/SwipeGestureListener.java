/*
 * Gesture callbacks for the intro pager. Only onFling does real work: it ignores flings with too
 * much vertical travel, and for a right-to-left fling past the distance and speed thresholds while
 * the pager shows its last page, it posts FinishIntroTask to run after 200 ms.
 */
package unique.packagename.registration.intro;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalvatra.util.Log;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final IntroActivity activity;

    SwipeGestureListener(IntroActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning true reports the down event as handled to the touch listener.
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float pvelocityX, float velocityY) {
        try {

            // More than 250 px of vertical travel rejects the fling, e.g. a start y of 100 and an
            // end y of 400.
            if (Math.abs(e1.getY() - e2.getY()) > activity.maxSwipeVertical) {
                return false;
            }

            // right to left swipe
            if (e1.getX() - e2.getX() > activity.minSwipeDistance && Math.abs(pvelocityX) > activity.minSwipeVelocity) {

                new StringBuilder("current Item: ").append(activity.vp.getCurrentItem()).append("childCount: ")
                        .append(activity.vp.getChildCount());
                Log.debug();

                // at the last screen, move on to the next activity
                if (activity.vp.getCurrentItem() + 1 == activity.tpa.getCount()) {
                    // With three pages, current item 2 gives 2 + 1 == 3, so the finish is posted
                    // only from the last page; on earlier pages the fling just lets the pager move
                    // on.
                    activity.h.postDelayed(new FinishIntroTask(this), 200L);
                }
            }
        }
        catch (Exception e) {
            // Any exception here is logged, and the fling is reported as not handled.
            Log.warn("Intro Fling exception: ", e);
        }
        // Always false, so the fling is never marked consumed.
        return false;
    }
}
