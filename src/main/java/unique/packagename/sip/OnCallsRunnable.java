package unique.packagename.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Log;

import java.util.Arrays;

final class OnCallsRunnable implements Runnable {

	final SipCallsManagerStateHolder holder;
	final Call[] calls;
	final Call activeCall;

	OnCallsRunnable(SipCallsManagerStateHolder callsManagerStateHolder, Call[] calls, Call activeCall) {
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
		if (!this.holder.callsReceived) {
			this.holder.callsReceived = true;
			synchronized (this.holder.lock) {
				this.holder.lock.notifyAll();
			}
		}

	}
}
