package unique.packagename.service;

import java.util.TimerTask;

/**
 * CpuWakeLock release TimerTask class.
 */
final class ReleaseTimerTask extends TimerTask {

	final CpuWakeLock cpuWakeLock;

	/**
	 * Creates the release task.
	 * 
	 * @param cpuWakeLock to release
	 */
	ReleaseTimerTask(CpuWakeLock cpuWakeLock) {
		this.cpuWakeLock = cpuWakeLock;
	}

    @Override
    public final void run() {
    	// Passes itself so that a task superseded by a later acquire() is ignored.
    	cpuWakeLock.onTimerFired(this);
    }
}
