package unique.packagename.contacts;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * Listens to the search field event triggered when user closes the search. On
 * collapse the filter is removed.
 */
final class SearchCollapseListener implements MenuItemCompat.OnActionExpandListener {
	final ContactsFragment fragment;

	SearchCollapseListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onMenuItemActionExpand(MenuItem item) {
		// Returning true lets the search item expand.
		return true;
	}

	@Override
	public final boolean onMenuItemActionCollapse(MenuItem item) {
		// Collapsing clears the filter by sending empty text. Returning true lets the item
		// collapse.
		fragment.filterTextWatcher.onTextChanged("", 0, 0, 0);
		return true;
	}
}
