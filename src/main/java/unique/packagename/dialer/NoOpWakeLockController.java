/*
 * Controller used when no wake lock can be used; setHeld does nothing.
 */
package unique.packagename.dialer;

final class NoOpWakeLockController implements WakeLockController {
    @Override
    public final void setHeld(boolean held) {
    }
}
