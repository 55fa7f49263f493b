/*
 * Runnable posted by SipCallsManagerStateHolder.onGroupChanged that copies the new call list and
 * active call into the holder on the holder's Handler thread. On its first run it also sets
 * callsReceived and wakes every thread waiting on the holder's lock.
 */
package unique.packagename.sip;

import com.jalvatra.util.Log;

import java.util.Arrays;

final class OnCallsRunnable implements Runnable {

	final SipCallsManagerStateHolder holder;
	final com.jalvatra.sip.SipCall[] calls;
	final com.jalvatra.sip.SipCall activeCall;

	OnCallsRunnable(SipCallsManagerStateHolder callsManagerStateHolder, com.jalvatra.sip.SipCall[] calls, com.jalvatra.sip.SipCall activeCall) {
		this.holder = callsManagerStateHolder;
		this.calls = calls;
		this.activeCall = activeCall;
	}

	@Override
	public final void run() {
		String.format("SipCallsManagerStateHolder.onCalls: %s active:%s", new Object[]{
				Arrays.toString(this.calls), this.activeCall});
		Log.trace();

		this.holder.activeCalls = this.calls;
		this.holder.activeCall = this.activeCall;
		// Only the first run notifies; later runs replace the two fields without waking anyone.
		if (!this.holder.callsReceived) {
			this.holder.callsReceived = true;
			synchronized (this.holder.lock) {
				this.holder.lock.notifyAll();
			}
		}

	}
}
