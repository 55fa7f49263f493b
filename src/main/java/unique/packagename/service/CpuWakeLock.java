package unique.packagename.service;

import android.content.Context;
import android.os.PowerManager;

import com.jalvatra.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Class handling CPU wake lock.
 */
public final class CpuWakeLock {

	/**
	 * All fields are guarded by this object's monitor. onTimerFired runs on the Timer thread, so
	 * every method that touches them is synchronized.
	 */
	private Context context;
	private PowerManager.WakeLock wakeLock;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Creates the wake lock helper.
	 * 
	 * @param context given context
	 */
	public CpuWakeLock(Context context) {
		this.context = context;
	}
	
	/**
	 * Acquires CPU wake lock for given ms time.
	 * 
	 * @param milliseconds to acquire wake lock for
	 */
	public synchronized void acquire(final long milliseconds) {
		String.format("CpuWakeLock acquiring for %d ms...", milliseconds);
		Log.trace();
		
		try {
			// The lock is created once and then reused. Android wake locks are reference counted
			// by default, so each acquire() adds one hold.
			if (wakeLock == null) {
				Log.trace();
				wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ExampleApp");
			}
			wakeLock.acquire();
			Log.debug();
			
			// Each acquire restarts the countdown, so release follows the latest call. Example:
			// acquire(5000), then acquire(1000) one second later, releases at about 2 s.
			scheduleRelease(milliseconds);
		} catch (Exception e) {
			new StringBuilder("CpuWakeLock error acquiring wake lock: ").append(e);
			Log.warn();
		}
	}
	
	/**
	 * Schedules release of wake lock for given time.
	 * 
	 * @param milliseconds time in ms to schedule release for
	 */
	private synchronized void scheduleRelease(final long milliseconds) {
		cancelTimer();

		Log.trace();
		
		// A cancelled Timer cannot be reused, so each scheduling creates a new one, with its own
		// thread.
		timer = new Timer();
		timerTask = new ReleaseTimerTask(this);
		
		try {
			timer.schedule(timerTask, milliseconds);
			
			String.format("CpuWakeLock relase timer scheduled for %d ms", milliseconds);
			Log.debug();
		} catch (Exception e) {
			new StringBuilder("CpuWakeLock release timer schedule error: ").append(e);
			Log.warn();
			
			// If the delay is rejected, for example a negative one, the lock stays held until
			// release() is called.
			clearTimer();
		}
	}
	
	/**
	 * Cancels timer if set.
	 */
	private synchronized void cancelTimer() {
		Log.trace();
		
		if (timer != null) {
			try {
				timer.cancel();
				
				Log.debug();
			} catch(Exception e) {
				new StringBuilder("CpuWakeLock relase timer cancel error: ").append(e);
				Log.warn();
			}
			
			clearTimer();
		} else {
			Log.trace();
		}
	}
	
	/**
	 * Resets timer objects.
	 */
	private void clearTimer() {
		timer = null;
		timerTask = null;
	}
	
	/**
	 * Called on timer fired.
	 * Calls release.
	 * 
	 * @param task to check for last fired
	 */
	final synchronized void onTimerFired(final TimerTask task) {
		// A task from a cancelled timer can still arrive here. Only the most recently scheduled
		// task may release the lock.
		if (task == timerTask) {
			Log.trace();
			
			cancelTimer();
			release();
		}
	}
	
	/**
	 * Releases CPU wake lock.
	 */
	public synchronized void release() {
		Log.trace();
		
		if (this.wakeLock != null) {
			try {
				// Drains every hold left by repeated acquire() calls.
				while (this.wakeLock.isHeld()) {
					this.wakeLock.release();
				}
				
				Log.info();
			} catch(Exception e) {
				new StringBuilder("CpuWakeLock error releasing wake lock: ").append(e);
				Log.warn();
			}

			// If the lock is still held after an error, it is kept so a later release() can retry.
			if (!this.wakeLock.isHeld()) {
				this.wakeLock = null;
			}
			
			// An explicit release also stops the pending timer.
			cancelTimer();
		} else {
			Log.trace();
		}
	}

}
