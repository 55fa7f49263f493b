/*
 * Runs SipManager.bindService when a message arrives on this handler. An IllegalStateException
 * during binding leads to sendRetry with the message's obj as the subject; any other exception is
 * only logged.
 */
package unique.packagename.sip;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Log;

final class SipManagerBindHandler extends Handler {
	final SipManager manager;

	SipManagerBindHandler(SipManager owner) {
		super();
		this.manager = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			manager.bindService();
		} catch (IllegalStateException e) {
			new StringBuilder("SipManager bind interrupted: ").append(e);
			Log.warn();
			// The message's obj must be a String or null here; another type fails the cast inside
			// this catch block.
			String sub = (String) msg.obj;
			manager.sendRetry(sub);
		} catch (Exception e) {
			new StringBuilder("SipManager bind error: ").append(e);
			Log.error();
		}
	}
}
