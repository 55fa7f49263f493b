package unique.packagename;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvatra.util.Log;

/**
 * Registered for CONNECTIVITY_ACTION while the SIP session runs: a network change asks for a
 * registration check as soon as the internet is back.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	private final Context context;

	ConnectivityReceiver(Context context) {
		this.context = context;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.debug();
		VippieApplication.registerIfConnected(true);
	}
}
