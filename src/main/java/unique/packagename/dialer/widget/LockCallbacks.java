package unique.packagename.dialer.widget;

/**
 * Callback methods for ScreenLock.
 * 
 */
public interface LockCallbacks
{
    /**
     * These are invoked from the swipe drag listeners once a slider reaches an end of its track.
     */
    void onRightReached();

    void onLeftReached();

    void onTopReached();
}
