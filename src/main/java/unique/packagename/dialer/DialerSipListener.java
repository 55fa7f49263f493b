package unique.packagename.dialer;

import com.jalvatra.sip.ConferenceListener;

/**
 * Maps conference error, join and leave of the activity dialer to the dialer's static SIP hooks.
 */
final class DialerSipListener implements ConferenceListener {
	final BaseDialerActivity owner;

	DialerSipListener(BaseDialerActivity activity) {
		owner = activity;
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
