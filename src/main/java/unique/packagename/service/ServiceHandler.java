package unique.packagename.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the service's init and deinit on its own thread: 1 init, 2 the delayed deinit, 3 deinit.
 */
final class ServiceHandler extends Handler {
	private final SipService service;

	ServiceHandler(SipService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				service.performInit();
				break;
			case 2:
			case 3:
				service.performDeinit();
				break;
			default:
				break;
		}
	}
}
