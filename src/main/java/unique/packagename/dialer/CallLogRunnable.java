/*
 * Runs on a new thread, started when call is pressed with an empty dialpad. It fetches call log
 * entries for a fixed pair of numbers and posts the first entry's number to DialerFragment's
 * handler as message 11.
 */
package unique.packagename.dialer;

import android.os.Message;

import com.jalvatra.calls.CallsLogEntry;
import com.jalvatra.util.Log;

final class CallLogRunnable implements Runnable {
	final DialerFragment fragment;

	CallLogRunnable(DialerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		CallsLogEntry[] entries = fragment.sipAccounts.getEntriesForNumbers(new String[] { "1", "3" });

		new StringBuilder("DialerFragment: CallsLogEntries size: ").append(entries != null ? entries.length : null);
		Log.debug();
		// Only the first entry is used. A null or empty result posts nothing.
		if (entries != null && entries.length > 0) {
			Message m = new Message();
			// A contact name starting with int becomes the number, with every int replaced by +.
			// Otherwise the remote number is used with all spaces removed.
			if (entries[0].contactName.startsWith("int")) {
				m.obj = entries[0].contactName.replace("int", "+");
			} else {
				m.obj = entries[0].remoteNumber.replaceAll(" ", "");
			}
			Log.debug();
			m.what = 11;
			fragment.handler.sendMessage(m);
		}
	}
}
