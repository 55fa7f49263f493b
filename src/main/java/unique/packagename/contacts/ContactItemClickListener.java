package unique.packagename.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.jalvatra.util.Log;

/**
 * Handles click event on all list items correctly.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	/** Parent contacts list. */
	final ContactsList list;

	ContactItemClickListener(ContactsList list) {
		this.list = list;
	}

	/**
	 * Get the item from the list and pass it to the click handler of its data
	 * provider.
	 * @see AdapterView.OnItemClickListener#onItemClick(AdapterView, View, int, long)
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A bad position, a non-ListItem entry or a failing handler is logged and not passed on to
		// the list view.
		try {
			ListItem item = (ListItem) list.adapter.getItem(position);
			item.getDataProvider().onItemClick(item);
		} catch (Exception e) {
			Log.warn("Error handling click event on contactlist item", e);
		}
	}
}
