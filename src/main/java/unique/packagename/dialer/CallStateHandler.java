/*
 * Holds an active flag plus the call list and current call. activate and deactivate toggle the
 * flag, and setCalls replaces both references together; the update and activity-result hooks do
 * nothing.
 */
package unique.packagename.dialer;

import android.content.Intent;

import com.jalvatra.sip.SipCall;

public class CallStateHandler {
    boolean active;
    SipCall currentCall;
    SipCall calls[];

    public CallStateHandler() {
        // Starts as an empty array rather than null until setCalls supplies the real list.
        calls = new SipCall[0];
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public void setCalls(SipCall calls[], SipCall currentCall) {
        this.calls = calls;
        this.currentCall = currentCall;
    }

    public void onCallUpdated() {
    }

    public void handleActivityResult(int i, int j, Intent intent) {
    }
}
