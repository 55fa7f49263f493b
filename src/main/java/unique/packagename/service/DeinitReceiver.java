package unique.packagename.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the deinit request of the SIP client (SipService.createDeinitIntent) and queues the
 * deinit after the delay it carries, so a quick rebind can still cancel it.
 */
final class DeinitReceiver extends BroadcastReceiver {
	private final SipService service;

	DeinitReceiver(SipService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.scheduleDelayedInit(intent.getIntExtra("delay", 1000));
	}
}
