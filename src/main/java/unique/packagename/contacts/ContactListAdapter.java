package unique.packagename.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unique.packagename.util.Stopwatch;

/**
 * Adapter for contact list.
 */
public final class ContactListAdapter extends com.applidium.headerlistview.f implements
        ContactCheckedListener {
    private Context context;

    String filterText;

    int maxCount = Integer.MAX_VALUE;

    /** Custom contact index that holds all the sections, provides filtering and
     * sorting capabilities. */
    ContactIndex contactIndex;

    private LayoutInflater inflater;

    /** Possible item instance. */
    final List itemTypes = new ArrayList(10);

    int filterMode = 0;

    /** Check mode; items whose ids are in <code>checkedIds</code> are shown
     * selected. */
    boolean checkMode;

    long[] checkedIds;

    public ContactListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns false while no index is set. A null filterText counts as an empty pattern.
     */
    final boolean applyFilter() {
        boolean isSet = false;
        if (contactIndex != null) {
            Stopwatch timer = new Stopwatch(
                    "filter pattern set").start();

            ContactIndex index = contactIndex;
            String pattern = filterText;
            int mode = filterMode;
            ContactFilter filter = index.filter;
            if (pattern == null) {
                pattern = "";
            }
            // An empty pattern in mode 0 removes the filter: previously matched items are reset
            // with the last mode, and the filtered map is emptied.
            if ("".equals(pattern) && mode == 0) {
                // filter removed: clear the filter of the previously matched items
                if (!"".equals(filter.query)) {
                    Iterator iterator = index.filteredSections.values().iterator();
                    while (iterator.hasNext()) {
                        for (ListItem item : (ArrayList<ListItem>) iterator.next()) {
                            item.filter("", filter.filterType);
                        }
                    }
                }
                index.filteredSections.clear();
            } else if (!filter.query.equals("") && pattern.startsWith(filter.query)
                    && mode == filter.filterType
                    && filter.query.split(" ").length != pattern.split(" ").length) {
                // narrow the previous result
                filter.filterSections(pattern, mode, index.filteredSections);
            } else {
                // The filtered subset is searched instead only when the old pattern is non-empty,
                // the new one extends it, the mode is unchanged and the word count differs. For
                // example, "jo" to "jo s" narrows, while "jo" to "joh" searches all items again.
                filter.filterSections(pattern, mode, index.sectionsByLetter);
            }
            // The pattern and mode are recorded for the next call before the sections are rebuilt.
            filter.query = pattern;
            filter.filterType = mode;
            index.updateSectionKeys();
            timer.stop().log();

            isSet = true;
        }
        return isSet;
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    /** Makes each shown item hide its actions. */
    protected boolean needsRefresh = false;

    /**
     * Only filterMode 1 counts as filter mode.
     */
    public final boolean isFilterMode() {
        return filterMode == 1;
    }

    public final void requestRefresh() {
        needsRefresh = true;
    }

    /**
     * Returns section count for this adapter.
     *
     * @return section count
     */
    @Override
    public final int a() {
        // No index yet means no sections.
        return contactIndex == null ? 0 : contactIndex.getCurrentSections()
                .size();
    }

    /**
     * Returns amount of rows in a section.
     *
     * @return row count
     */
    @Override
    public final int a(int section) {
        int sizeOfRow = 0;
        if (contactIndex != null) {
            Character indexCharacter = contactIndex.sectionKeys[section];
            ArrayList sectionItems = contactIndex.getSection(indexCharacter);

            sizeOfRow = sectionItems.size();
        }

        return sizeOfRow;
    }

    /**
     * Returns cell data.
     *
     * @param section section the cell belongs to
     * @param position row number
     * @return cell data
     */
    @Override
    public final View a(int section, int position, View view) {
        ListItem item = (ListItem) a(section, position);
        if (checkMode) {

            // With checkedIds set, an item is shown selected exactly when its contact id is in the
            // array. With null, items keep their state.
            if (checkedIds != null) {
                boolean all = false;
                long id = item.getContactId();
                long[] ids = checkedIds;
                for (int ii = 0; ii < ids.length; ++ii) {
                    if (ids[ii] == id) {
                        all = true;
                        break;
                    }
                }
                item.setAllSelected(all);
            }
        }

        if (needsRefresh) {
            item.hideActions();
        }

        // list position counting the header of each section
        int rowsBefore = 0;
        // Each earlier section takes its rows plus one header row. For example, with 3 and 4 rows
        // in sections 0 and 1, row 0 of section 2 gets 4 + 5 + 1 = 10.
        for (int s = 0; s < section; s++) {
            rowsBefore += a(s) + 1;
        }
        View rowView = item.getView(context, inflater, view, checkMode, maxCount, rowsBefore + (position + 1));
        // The adapter becomes the check listener of each shown item.
        item.setSelectionListener(this);
        return rowView;
    }

    /**
     * Header view.
     */
    @Override
    public final View a(int section, View view) {
        if (view == null) { // add this condition to optimize the use of the
            // recycled view
            view = inflater.inflate(R.layout.header_row, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(contactIndex.sectionKeys[section].toString());

        return view;
    }

    /** Row data. */
    @Override
    public final Object a(int section, int position) {
        Character indexCharacter = contactIndex.sectionKeys[section];
        ArrayList sectionItems = contactIndex.getSection(indexCharacter);
        return sectionItems.get(position);
    }

    /**
     * First row header and all items can be selected.
     */
    @Override
    public final boolean b() {
        return true;
    }

    /**
     * Item types count.
     */
    @Override
    public final int c() {
        return itemTypes.size();
    }

    /**
     * Row item type for views recycling.
     */
    @Override
    public final int b(int section, int row) {
        ListItem item = (ListItem) a(section, row);
        // Every item class must be registered in itemTypes. Its index there is the view type, and
        // an unregistered class throws.
        int type = itemTypes.indexOf(item.getClass());
        if (type < 0) {
            throw new IllegalStateException(String.format("Type not registered! %s", item.getClass()));
        }
        return type;
    }

    @Override
    public final int d() {
        return 1; // header item type count must be 1
    }

    @Override
    public final void onItemChecked(boolean checked, int flatPosition) {
        int section = b(flatPosition);
        int position = c(flatPosition);
        ContactListItem itemAtLocation = (ContactListItem) a(section, position);
        // Checking one item unchecks all others, so at most one stays checked.
        itemAtLocation.checked = checked;
        clearOtherSelections(itemAtLocation);
    }

    /**
     * Every item must be a ContactListItem. A null argument unchecks all items. Comparison uses
     * equals.
     */
    public final void clearOtherSelections(ContactListItem itemAtLocation) {
        int sections = a();
        for (int section = 0; section < sections; section++) {
            int rows = a(section);
            for (int row = 0; row < rows; row++) {
                ContactListItem item = (ContactListItem) a(section, row);
                if (itemAtLocation == null || !itemAtLocation.equals(item)) {
                    item.checked = false;
                }
            }
        }
        // Redraws the list so the cleared checks show.
        notifyDataSetChanged();
    }
}
