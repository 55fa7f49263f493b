/*
 * Forwards a registration-state broadcast to its SipManager by reading the integer state and its
 * text description from the intent extras and passing both to onRegistrationStateChanged.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegStateReceiver extends BroadcastReceiver {
	final SipManager manager;

	RegStateReceiver(SipManager owner) {
		super();
		this.manager = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// getExtras returns null for an intent with no extras, so such a broadcast fails here; a
		// missing state key reads as 0.
		int regState = intent.getExtras().getInt(
				"EXTRA_REGSTATE");
		String subject = intent.getExtras().getString(
				"EXTRA_REGSTATE_INFO");
		manager.onRegistrationStateChanged(regState, subject);
	}
}
