/*
 * Chooses a wake lock controller once, at construction, and forwards every setHeld call to it. The
 * proximity controller is used only when both constants and the release(int) method can be found
 * by reflection. Otherwise, devices on SDK 21 or later get the partial controller and older ones
 * the no-op controller.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.os.Build;

import com.jalvatra.util.Log;

public final class ProximityWakeLockManager {
    private WakeLockController controller;
    private Context context;

    public ProximityWakeLockManager(Context context) {
        this.context = context;
        boolean canUseProximityWakeLock = ProximityWakeLockController.getProximityScreenOffField() != null
        		&& ProximityWakeLockController.getWaitForProximityNegativeField() != null
                && ProximityWakeLockController.getReleaseMethod() != null;
        if (!canUseProximityWakeLock) {
            if (Build.VERSION.SDK_INT >= 21) {
                Log.debug();
                controller = new PartialWakeLockController(this.context);
                return;
            }

            controller = new NoOpWakeLockController();
        } else  {
            Log.debug();
            controller = new ProximityWakeLockController(this.context);
        }
    }

    public final void setHeld(boolean held) {
        controller.setHeld(held);
    }
}
