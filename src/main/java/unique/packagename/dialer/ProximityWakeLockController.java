/*
 * Holds the screen-off-by-proximity wake lock through reflection. The two PowerManager constants
 * and the WakeLock.release(int) overload are looked up by name, and their values and the method
 * are cached in static fields. A wake lock is then created from the screen-off flag. setHeld
 * acquires the lock when asked to hold, and calls the reflected release with the wait flag when
 * asked to let go. Lookup and read failures are logged instead of thrown.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.os.PowerManager;

import com.jalvatra.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class ProximityWakeLockController implements WakeLockController {
    /**
     * Static, so each new controller replaces the lock created by the one before it.
     */
    private static PowerManager.WakeLock wakeLock;
    private static Method releaseMethod;
    private static int proximityScreenOffFlag;
    private static int waitForProximityNegativeFlag;
    private Context context;

    public ProximityWakeLockController(Context context) {
        this.context = context;
        Field field = getProximityScreenOffField();
        if (field != null)
            try {
                // The field is static, so the object argument is ignored; on failure the flag
                // keeps its previous value.
                proximityScreenOffFlag = field.getInt(android.os.PowerManager.class);
                String.format("PROXIMITY_SCREEN_OFF_WAKE_LOCK = %d", Integer.valueOf(proximityScreenOffFlag));
                Log.trace();
            }
            catch(Exception e) {
                new StringBuilder("Error while reading flag value: ").append(e);
                Log.warn();
            }
        field = getWaitForProximityNegativeField();
        if (field != null)
        	try {
        		waitForProximityNegativeFlag = field.getInt(android.os.PowerManager.class);
        		String.format("WAIT_FOR_PROXIMITY_NEGATIVE = %d", Integer.valueOf(waitForProximityNegativeFlag));
        		Log.trace();
        	}
        	catch(Exception e) {
        		new StringBuilder("Error while reading flag value: ").append(e);
        		Log.warn();
        	}
        releaseMethod = getReleaseMethod();

        // Created even when the flag could not be read, using whatever value
        // proximityScreenOffFlag holds at this point.
        wakeLock = ((PowerManager)this.context.getSystemService(Context.POWER_SERVICE)).newWakeLock(proximityScreenOffFlag, "Vippie");
    }

    @Override
    public final void setHeld(boolean held) {
        if (held) {
            // Acquired only when not already held, so repeated hold requests do not stack.
            if (!wakeLock.isHeld())
                wakeLock.acquire();
        } else
        if (wakeLock.isHeld()) {
            try {
                // Calls release with the wait flag through reflection; a missing method or a
                // failing call is caught and logged.
                releaseMethod.invoke(wakeLock, new Object[] {
                    Integer.valueOf(waitForProximityNegativeFlag)
                });
            }
            catch(Exception e) {
                new StringBuilder("Error while releasing proximity wakelock: ").append(e);
                Log.error();
            }
        }
    }

    /**
     * Each lookup helper returns null when its member cannot be found, so callers can test
     * availability without catching exceptions.
     */
    static Field getProximityScreenOffField() {
        Field field = null;
        try {
            field = android.os.PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
        }
        catch(Exception e) {
            new StringBuilder("PROXIMITY_SCREEN_OFF_WAKE_LOCK obtain error: ").append(e);
            Log.warn();
        }
        return field;
    }

    static Field getWaitForProximityNegativeField() {
    	Field field = null;
    	try {
    		field = android.os.PowerManager.class.getDeclaredField("WAIT_FOR_PROXIMITY_NEGATIVE");
    	}
    	catch(Exception e) {
    		new StringBuilder("WAIT_FOR_PROXIMITY_NEGATIVE obtain error: ").append(e);
    		Log.warn();
    	}
        return field;
    }

    /**
     * getMethod finds only public methods, so a non-public release(int) also yields null.
     */
    static Method getReleaseMethod() {
        Method method = null;
        try {
            method = android.os.PowerManager.WakeLock.class.getMethod("release", new Class[] {
                Integer.TYPE
            });
        }
        catch(Exception e) {
            new StringBuilder("release method obtain error: ").append(e);
            Log.warn();
        }
        return method;
    }

}
