/*
 * Wake lock controller that acquires a new lock when asked to hold and none exists, and releases
 * and clears the lock when asked to let go.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.os.PowerManager;

import com.jalvatra.util.Log;

final class PartialWakeLockController implements WakeLockController {
    /**
     * Static, so every instance shares one lock; null means no lock is held.
     */
    private static PowerManager.WakeLock wakeLock;
    private Context context;

    public PartialWakeLockController(Context context) {
        this.context = context;
    }

    @Override
    public final void setHeld(boolean held) {
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (held) {
            // Repeated hold requests are ignored while a lock exists, so acquire is never stacked.
            if (wakeLock == null) {
                wakeLock = powerManager.newWakeLock(32, "Vippie");
                wakeLock.acquire();
                Log.trace();
            }
        } else  {
            if (wakeLock != null) {
                wakeLock.release();
                wakeLock = null;
            }
        }
    }

}
