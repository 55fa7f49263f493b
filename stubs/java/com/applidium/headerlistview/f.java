package com.applidium.headerlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Replacement for HeaderListView's SectionAdapter (com.applidium.headerlistview, not served; the
 * called obfuscated names): sections of rows laid out flat for a ListView, each section led by its
 * header row when {@link #b()} says so. Row view types come first, then the header view types.
 */
public abstract class f extends BaseAdapter {
    /** numberOfSections() */
    public abstract int a();

    /** numberOfRows(section) */
    public abstract int a(int section);

    /** getRowView(section, row, convertView) */
    public abstract View a(int section, int row, View convertView);

    /** getRowItem(section, row) */
    public abstract Object a(int section, int row);

    /** hasSectionHeaderView() */
    public boolean b() {
        return false;
    }

    /** getSectionHeaderView(section, convertView) */
    public View a(int section, View convertView) {
        return null;
    }

    /** getRowViewTypeCount() */
    public int c() {
        return 1;
    }

    /** getRowItemViewType(section, row) */
    public int b(int section, int row) {
        return 0;
    }

    /** getSectionHeaderViewTypeCount() */
    public int d() {
        return 1;
    }

    /** getSection(flat position) */
    public final int b(int position) {
        return locate(position)[0];
    }

    /** getRowInSection(flat position): -1 for a header row */
    public final int c(int position) {
        return locate(position)[1];
    }

    /** {section, row} of a flat position; row -1 is the section's header. */
    private int[] locate(int position) {
        int header = b() ? 1 : 0;
        int sections = a();
        for (int section = 0; section < sections; section++) {
            int size = a(section) + header;
            if (position < size) {
                return new int[] {section, position - header};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("position beyond the last section");
    }

    @Override
    public int getCount() {
        int count = 0;
        int sections = a();
        for (int section = 0; section < sections; section++) {
            count += a(section) + (b() ? 1 : 0);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? null : a(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? a(at[0], convertView) : a(at[0], at[1], convertView);
    }

    @Override
    public int getViewTypeCount() {
        return c() + d();
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? c() : b(at[0], at[1]);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return c(position) >= 0;
    }
}
