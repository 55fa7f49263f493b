/*
 * Runnable that SwipeGestureListener posts after a leftward fling on the last intro page; it ends
 * the intro by calling completeIntro on the activity.
 */
package unique.packagename.registration.intro;

final class FinishIntroTask implements Runnable {

    final SwipeGestureListener gestureListener;

    FinishIntroTask(SwipeGestureListener pGestureListener) {
        gestureListener = pGestureListener;
    }

    public final void run() {
        gestureListener.activity.completeIntro();
    }
}
