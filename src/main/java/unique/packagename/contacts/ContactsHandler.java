/*
 * Carries out ContactsFragment's UI work on the looper of the thread that created it. It swaps in
 * loaded contact arrays, restarts the loader on new or changed contacts, and refreshes the list
 * for debounced reloads.
 */
package unique.packagename.contacts;

import android.os.Handler;
import android.os.Message;

import com.jalvatra.util.Log;

final class ContactsHandler extends Handler {
	final ContactsFragment fragment;

	ContactsHandler(final ContactsFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case ContactsFragment.MESSAGE_LOAD_CONTACTS:
			fragment.contactsList.setMessage(null);
			if (fragment.loadedContacts != null) {
				// The previous array goes back to the pool before the reference is replaced.
				fragment.itemPool.recycle(fragment.loadedContacts);
			}
			fragment.loadedContacts = fragment.contacts;
			fragment.contactsList.setContacts(fragment.contacts);
			// The text filter and the saved scroll position are applied again, so a reload keeps
			// what the user was seeing.
			fragment.contactsList.setFilter(fragment.filterText);
			if (fragment.listState != null) {
				fragment.contactsList.getList().onRestoreInstanceState(
						fragment.listState);
			}
			break;
		case ContactsFragment.MESSAGE_NEW_CONTACTS:
			fragment.startLoader();
			break;
		case ContactsFragment.MESSAGE_CHANGED_CONTACTS:
			fragment.startLoader();
			break;
		case ContactsFragment.MESSAGE_RELOAD_FILTER:
			Log.error();
			fragment.contactsList.refreshList();
			break;
		}
	}
}
