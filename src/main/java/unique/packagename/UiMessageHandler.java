/*
 * Handler for UI work, bound to the looper of the thread that constructs it because it passes no
 * looper. Code 5 shows text, 6 shows a string resource, and 7 applies a new foreground flag; other
 * codes are ignored.
 */
package unique.packagename;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvatra.util.Log;

public final class UiMessageHandler extends Handler {

	protected UiMessageHandler() {
		
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 5 : // toast with the given text
				String message1 = (String) msg.obj;
				Toast.makeText(VippieApplication.appContext, message1, Toast.LENGTH_LONG).show();
				break;
			case 6 : // toast with a string resource, optionally formatted
				// msg.obj must be an Object[] or null; null means the resource arg1 is used
				// unformatted.
				Object[] formatArgs = (Object[]) msg.obj;
				String message2 = formatArgs != null ? VippieApplication.appContext.getString(msg.arg1, formatArgs)
						: VippieApplication.appContext.getString(msg.arg1);
				Toast.makeText(VippieApplication.appContext, message2, Toast.LENGTH_LONG).show();
				break;
			case 7: // foreground state change
				Boolean isForeground = (Boolean) msg.obj;				
				// msg.obj must be a non-null Boolean; listeners are notified only when it differs
				// from the stored flag, so repeated values are dropped.
				if (VippieApplication.foreground != isForeground.booleanValue()) {
					VippieApplication.foreground = isForeground;
					VippieApplication.notifyForeground(isForeground.booleanValue());
					String.format("Application set foreground: %b", isForeground);
					Log.trace();
				} else {
					String.format("Application set foreground skipped, app is in foreground: %b", isForeground);
					Log.trace();
				}
				break;
			default:
				break;
		}
	}
}
