/*
 * Replaces the activity's calls list with the given snapshot and records the active call, then
 * fires the activity's callbacks.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.SipCall;
import com.jalvatra.util.Log;

import java.util.Arrays;

final class CallsListUpdater implements Runnable {
    final BaseCallingActivity activity;
    final SipCall[] calls;
    final SipCall activeCall;

    CallsListUpdater(BaseCallingActivity activityy, SipCall[] calls, SipCall activeCall) {
		this.activity = activityy;
		this.calls = calls;
		this.activeCall = activeCall;
	}

	@Override
	public final void run() {
		String.format("SipCallsManagerListener.onCalls: %s active:%s", Arrays.toString(this.calls), this.activeCall);
        Log.trace();
        // Cleared and refilled in place, so any other holder of this list object sees the new
        // contents.
        this.activity.calls.clear();
        for (SipCall call : this.calls) {
            this.activity.calls.add(call);
        }
        // Both fields are set before either callback runs, so the callbacks read the new state.
        this.activity.activeCall = this.activeCall;
        // onCallsChanged runs only while requestingCalls is set, and it is cleared
        // before it. onCallsSettled runs on every update.
        if (this.activity.requestingCalls) {
            this.activity.requestingCalls = false;
            this.activity.onCallsChanged(this.calls, this.activeCall);
        }
        this.activity.onCallsSettled(this.calls, this.activeCall);
	}
}
