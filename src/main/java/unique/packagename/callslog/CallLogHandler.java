/*
 * Receives messages on the looper of the thread that creates the fragment and refreshes the
 * fragment's list after data arrives. Both message kinds first restore the saved scroll position,
 * then update the header: message 0 uses the array in msg.obj, message 1 the fragment's
 * voicemailData entries. Other codes are ignored.
 */
package unique.packagename.callslog;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.calls.CallsLogEntry;

final class CallLogHandler extends Handler {
	final CallLogFragment fragment;

	CallLogHandler(final CallLogFragment fr) {
		fragment = fr;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 0:
			final CallsLogEntry[] result = (CallsLogEntry[]) msg.obj;
			fragment.restoreListState();
			fragment.updateHeader(result);
			break;
		case 1:
			fragment.restoreListState();
			fragment.updateHeader(fragment.voicemailData.entries);
			break;
		default:
			break;
		}
	}
}
