/*
 * Conference listener that DialerBaseActivity registers while it is resumed. It forwards error,
 * join and leave events to the matching static hooks on that class.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.ConferenceListener;

final class DialerSipStateListener implements ConferenceListener {
	final DialerBaseActivity owner;

	DialerSipStateListener(DialerBaseActivity dialerbaseactivity) {
		owner = dialerbaseactivity;
	}

	@Override
	public final void onConferenceError() {
		DialerBaseActivity.onSipError();
	}

	@Override
	public final void onJoined() {
		DialerBaseActivity.onSipConnected();
	}

	@Override
	public final void onLeft() {
		DialerBaseActivity.onSipDisconnected();
	}
}
