package unique.packagename.contacts;

import android.support.v7.widget.SearchView;

/**
 * Listens to the search filter updates. The filter watcher is triggered when
 * query changes.
 */
final class SearchQueryListener implements SearchView.OnQueryTextListener {
	final ContactsFragment fragment;

	SearchQueryListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		// Returning false lets the SearchView run its default submit behaviour.
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String query) {
		// Each query change goes straight to the filter. The offset arguments are zeros.
		fragment.filterTextWatcher.onTextChanged(query, 0, 0, 0);
		return true;
	}
}
