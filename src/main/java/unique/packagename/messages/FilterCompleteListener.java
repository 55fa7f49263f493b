/*
 * Filter callback that, once filtering finishes, asks the fragment to recompute its empty-list
 * view from the items that are now visible.
 */
package unique.packagename.messages;

import android.widget.Filter;

final class FilterCompleteListener implements Filter.FilterListener {

    final MessagesThreadsFragment fragment;

    FilterCompleteListener(MessagesThreadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFilterComplete(int count) {
        fragment.updateEmptyState();
    }
}
