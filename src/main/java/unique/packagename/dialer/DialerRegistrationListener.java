/*
 * Account listener created by DialerBaseActivity that turns connection callbacks into calls on
 * that class's static hooks. The connected, connecting, disconnected and error callbacks each
 * reach one hook, while attach and idle do nothing.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;

final class DialerRegistrationListener implements SipAccountListener {
	final DialerBaseActivity owner;

	DialerRegistrationListener(DialerBaseActivity dialerbaseactivity) {
		owner = dialerbaseactivity;
	}

	@Override
	public final void onAttached(SipAccount account) {
	}

	@Override
	public final void onConnected() {
		DialerBaseActivity.onAccountUnregistered();
	}

	@Override
	public final void onConnecting() {
		DialerBaseActivity.onAccountRegistered();
	}

	@Override
	public final void onDisconnected() {
		DialerBaseActivity.onAccountRegistering();
	}

	@Override
	public final void onError(int i, int j, String s) {
		DialerBaseActivity.onCallFailed();
	}

	@Override
	public final void onIdle() {
	}
}
