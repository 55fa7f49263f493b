package unique.packagename.sip;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.jalvatra.util.Log;

/**
 * Keeps the CPU and Wi-Fi awake while a call woken by a push is being fetched from the server;
 * released once the call is answered or given up.
 */
public final class LockManager {
	private final Context context;
	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;

	LockManager(Context context) {
		this.context = context;
	}

	public synchronized void acquireWakeLock() {
		try {
			if (wakeLock == null)
				wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
						.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ParkingCall");
			if (!wakeLock.isHeld())
				wakeLock.acquire();
		} catch (Exception e) {
			Log.info(e);
		}
	}

	public synchronized void acquireWifiLock() {
		try {
			if (wifiLock == null)
				wifiLock = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
						.createWifiLock(WifiManager.WIFI_MODE_FULL, "ParkingCall");
			if (!wifiLock.isHeld())
				wifiLock.acquire();
		} catch (Exception e) {
			Log.info(e);
		}
	}

	public synchronized void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld())
			wakeLock.release();
	}

	public synchronized void releaseWifiLock() {
		if (wifiLock != null && wifiLock.isHeld())
			wifiLock.release();
	}
}
