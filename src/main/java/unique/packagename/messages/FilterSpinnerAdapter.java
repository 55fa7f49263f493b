/*
 * Supplies the fragment's filter spinner with three fixed choices, type codes 1, 2 and 3 with the
 * all, SMS and free labels, and shows each as a single text row. The list is built once in the
 * constructor and never changes afterwards. That is why observer registration does nothing, every
 * row uses one view type, and every item id is the same.
 */
package unique.packagename.messages;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.List;

public final class FilterSpinnerAdapter implements SpinnerAdapter {

    final MessagesThreadsFragment fragment;
    private List filterItems;

    public FilterSpinnerAdapter(final MessagesThreadsFragment fragment) {
        this.fragment = fragment;
        filterItems = new ArrayList();
        filterItems.add(new FilterItem(fragment, 1, fragment.getString(R.string.msg_thread_all)));
        filterItems.add(new FilterItem(fragment, 2, fragment.getString(R.string.msg_thread_sms)));
        filterItems.add(new FilterItem(fragment, 3, fragment.getString(R.string.msg_thread_free)));
    }

    @Override
    public final View getDropDownView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.textview_spinner_item, null);
        FilterItem item = (FilterItem) getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.textview_spinner_tv);
        textView.setText(item.label);
        return convertView;
    }

    /**
     * Left empty because the item list is fixed after construction, so there is never a change to
     * report.
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public final int getCount() {
        return filterItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return filterItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every item reports id 0 and hasStableIds is false, so callers identify choices by
        // position, as FilterSelectListener does.
        return 0;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.textview_spinner_item, null);
        FilterItem item = (FilterItem) getItem(position);
        TextView textView = (TextView) convertView.findViewById(R.id.textview_spinner_tv);
        textView.setText(item.label);
        return convertView;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return filterItems.isEmpty();
    }
}
