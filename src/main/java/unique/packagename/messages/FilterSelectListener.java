/*
 * Turns a spinner choice into a filter on the fragment's thread list.
 */
package unique.packagename.messages;

import android.view.View;
import android.widget.AdapterView;

final class FilterSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

    final MessagesThreadsFragment fragment;

    FilterSelectListener(MessagesThreadsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        FilterItem item = (FilterItem) fragment.filterSpinner.getItemAtPosition(position);
        // The query is a colon followed by the type code, so picking the second entry (type 2)
        // filters on ":2". The empty state is refreshed when filtering completes.
        fragment.threadsList.filterEntries((new StringBuilder(":")).append(item.filterType).toString(), new FilterCompleteListener(
                fragment));
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
