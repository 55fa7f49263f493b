package unique.packagename.contacts;

import com.jalvatra.contacts.Contact;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

/**
 * Recycling mechanism for list items. Enables lists to recycle
 * items when they are no longer needed.
 * 
 */
public final class ListItemPool {
	private final HashMap pools = new HashMap();

	/**
	 * A reused item gets the new contact but keeps every other field, including the listener it
	 * was first built with.
	 */
	public final synchronized ListItem obtain(Contact c, ContactActionListener listener) {
		// first, check if we have a pool for the class
		ContactListItem item = (ContactListItem) poolFor(pools, ContactListItem.class).poll();
		if (item != null) {
			item.contact = c;
		} else {
			// if no matching pool or nothing in pool, create one
			item = new ContactListItem(c, listener);
		}
		return item;
	}

	public final synchronized void recycle(final ListItem[] items) {
		if (items != null) {
			for (final ListItem item : items) {
				// Items are pooled by runtime class, and obtain only polls the ContactListItem
				// pool.
				poolFor(pools, item.getClass()).offer(item);
			}
		}
	}

	private static Queue poolFor(final Map map, final Class c) {
		// if no matching pool, create one
		Queue pool = (Queue) map.get(c);
		if (pool == null) {
			pool = new LinkedList();
			map.put(c, pool);
		}

		return pool;
	}
}
