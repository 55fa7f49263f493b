package unique.packagename.contacts;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Log;

import java.util.ArrayList;

/**
 * Thread that collects list items from the given collectors.
 */
final class ContactLoaderThread extends Thread {
	final ContactsFragment fragment;

	/** Number type passed to the collectors. */
	private int flags;

	private ContactsListListener[] loaders;

	public ContactLoaderThread(ContactsFragment fragment, Handler handler, int pickModeFlags,
			ContactsListListener[] loaders) {
		this.fragment = fragment;
		this.handler = handler;
		this.flags = pickModeFlags;
		this.loaders = loaders;
	}

	/** Handler to inform the parent when the data is ready. */
	private Handler handler;

	/**
	 * Releases the handler and the collectors.
	 */
	public final void destroy() {
		handler = null;
		loaders = null;
	}

	/**
	 * Load contacts.
	 */
	@Override
	public final void run() {
		Log.trace();
		ArrayList temp = new ArrayList();
		try {
			// After destroy, loaders is null and no result is published. Every collector appends
			// to the same list, in array order.
			if (loaders != null) {
				for (ContactsListListener loader : loaders) {
					loader.collect(temp, flags);
				}

				// fragment.contacts is replaced before message 1 is sent. Any exception is
				// swallowed, and then no message is sent.
				fragment.contacts = new ListItem[temp.size()];
				temp.toArray(fragment.contacts);

				Message msg = handler.obtainMessage(1);
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// loading errors are ignored
		}
	}
}
