/*
 * Presence listener that the fragment registers in onResume and removes in onPause. Updates for a
 * single URI are ignored. A reset or a loss posts a runnable to the fragment's handler, so the
 * list is redrawn on that handler's thread.
 */
package unique.packagename.callslog;

import com.jalvatra.sip.PresenceListener;
import com.jalvatra.sip.SipUri;

final class SipEventListener implements PresenceListener {
	final CallLogFragment fragment;

	@Override
	public final void onPresenceUpdate(final SipUri uri, final String activity) {
	}

	@Override
	public final void onPresenceReset() {
		fragment.handler.post(new OnDisconnectedRunnable(this));
	}

	@Override
	public final void onPresenceLost() {
		fragment.handler.post(new OnConnectedRunnable(this));
	}

	SipEventListener(final CallLogFragment callLogFragment) {
		this.fragment = callLogFragment;
	}
}
