/*
 * Calls its SipManager's handleRetry for every broadcast received, ignoring the intent's action
 * and extras.
 */
package unique.packagename.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SipRetryReceiver extends BroadcastReceiver {
	final SipManager manager;

	SipRetryReceiver(SipManager owner) {
		super();
		this.manager = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		manager.handleRetry();
	}
}
