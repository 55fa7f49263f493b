package unique.packagename.service;

import android.content.Intent;

/**
 * Sends one state broadcast of the service to the receivers of this application.
 */
final class BroadcastRunnable implements Runnable {
	private final SipService service;
	private final String action;

	BroadcastRunnable(SipService service, String action) {
		this.service = service;
		this.action = action;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(action);
		intent.setPackage(service.getPackageName());
		service.sendBroadcast(intent);
	}
}
