/*
 * Account listener that refreshes the controller's icon. Connect and error events re-read the
 * account state, disconnect forces the not-registered icon, and other events are ignored. Each
 * update is posted to the controller's handler and is skipped when no icon view was given.
 */
package unique.packagename.dialer;

import com.jalvatra.sip.SipAccount;
import com.jalvatra.sip.SipAccountListener;

final class StatusIconListener implements SipAccountListener {
	final StatusIconController owner;

	StatusIconListener(StatusIconController iconcontroller) {
		owner = iconcontroller;
	}

	@Override
	public final void onAttached(SipAccount account) {
	}

	@Override
	public final void onConnected() {
		if (owner.statusIcon != null) {
            owner.handler.post(new StatusRefreshRunnable(owner));
		}
	}

	@Override
	public final void onConnecting() {
	}

	@Override
	public final void onDisconnected() {
		if (owner.statusIcon != null) {
			owner.handler.post(new StatusNotRegisteredRunnable(owner));
		}
	}

	@Override
	public final void onError(int i, int j, String s) {
		if (owner.statusIcon != null) {
            owner.handler.post(new StatusRefreshRunnable(owner));
		}
	}

	@Override
	public final void onIdle() {
	}
}
