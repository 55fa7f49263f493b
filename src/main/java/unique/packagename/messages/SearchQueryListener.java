/*
 * Filters the thread list on each change to the search text and refreshes the empty state when
 * filtering ends. Submit returns false, leaving submission to the search view's default handling.
 */
package unique.packagename.messages;

import android.support.v7.widget.SearchView;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

    final MessagesThreadsFragment fragment;

    SearchQueryListener(MessagesThreadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String s) {
        fragment.threadsList.filterEntries(s, new FilterCompleteListener(fragment));
        return true;
    }
}
