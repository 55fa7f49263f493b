/*
 * Runs SIP lifecycle work on whatever looper it is given, chosen by message code: 0 and 1 open the
 * SIP manager for background or foreground, 2 registers if possible, 3 disconnects, 4 unbinds and
 * 5 registers. Transport errors from 3 and 5 are logged and swallowed, and other codes do nothing.
 */
package unique.packagename;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalvatra.sip.SipTransportException;
import com.jalvatra.util.Log;

final class RegistrationHandler extends Handler {

	public RegistrationHandler(Looper l) {
		super(l);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0: // background
				VippieApplication.openSipManager(false);
				break;
			case 1: // foreground
				VippieApplication.openSipManager(true);
				break;
			case 2:
				VippieApplication.registerIfPossible();
				break;
			case 3:
				try {
					VippieApplication.getSipService().disconnect();
				} catch (SipTransportException e) {
					Log.info("Error while unregistering", e);
				}
				break;
			case 4:
				VippieApplication.unbindSip();
				break;
			case 5:
				try {
					VippieApplication.getSipService().register();
				} catch (SipTransportException e) {
					Log.info("Error while unregistering", e);
				}
			default:
				break;
		}
	}
}
