/*
 * Relays SIP account state to BaseDialerActivity. Connecting successfully calls onDialStart,
 * disconnecting calls onDialStop, and errors pass their two codes and text to onDialResult. Idle,
 * connecting and attach events are ignored.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;

final class BaseDialerSipListener implements SipAccountListener {
	final BaseDialerActivity activity;

	BaseDialerSipListener(BaseDialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIdle() {
	}

	@Override
	public void onError(int i, int j, String s) {
		activity.onDialResult(i, j, s);
	}

	@Override
	public void onConnecting() {
	}

	@Override
	public void onDisconnected() {
		activity.onDialStop();
	}

	@Override
	public void onConnected() {
		activity.onDialStart();
	}

	@Override
	public void onAttached(SipAccount sipaccount) {
	}
}
