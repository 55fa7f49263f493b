/*
 * Asks DialerActivity to refresh when presence is lost or reset; individual presence updates are
 * ignored.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipUri;

final class SipListener implements PresenceListener {
	final DialerActivity activity;

	SipListener(DialerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPresenceUpdate(SipUri sip, String status) {

	}

	@Override
	public void onPresenceLost() {
		this.activity.postRefresh();
	}

	@Override
	public void onPresenceReset() {
		this.activity.postRefresh();
	}
}
