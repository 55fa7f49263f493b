/*
 * While the user drags the list, searching is turned off and the avatars of the visible rows are
 * loaded; once scrolling stops, searching is turned back on.
 */
package unique.packagename.contacts;

import android.widget.AbsListView;

/**
 * Triggers search field disabling when the list is scrolling.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
	final ContactsFragment fragment;

	private ListScrollListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}

	ListScrollListener(ContactsFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// The fling state is not handled, so searching stays off from touch scroll until the list
		// is idle.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			ContactsFragment.updateSearching(fragment, false);
			fragment.loadVisibleAvatars();
		}
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			ContactsFragment.updateSearching(fragment, true);
		}
	}
}
