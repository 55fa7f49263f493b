/*
 * Follows the binding to the SIP service for SipManager. On connect it stores the binder's
 * interface in the static SipManager.service field, then calls registerWithService and
 * afterServiceConnected in that order; on disconnect it logs and notifies the manager.
 */
package unique.packagename.sip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalvatra.util.Log;

import unique.packagename.service.SipServiceStub;

final class SipServiceConnection implements ServiceConnection {
	final SipManager manager;

	SipServiceConnection(SipManager owner) {
		this.manager = owner;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Log.warn();
		manager.onServiceDisconnected();
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		Log.info();
		// The static field is assigned before the two manager calls, so it is already in place
		// when they run.
		SipManager.service = SipServiceStub.asInterface(binder);
		manager.registerWithService();
		manager.afterServiceConnected();
	}
}
