/*
 * Keeps a LinearListView's child views in step with its adapter. When the data changes, it
 * collects the current children, clears the list and asks the adapter for every item, passing the
 * old children back in order as convert views. When the data is invalidated, it simply empties the
 * list.
 */
package unique.packagename.widget;

import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

final class AdapterDataObserver extends DataSetObserver
{
	final LinearListView	outer;
	LinearListView			listView;

	public AdapterDataObserver(LinearListView outer, LinearListView listView) {
		this.outer = outer; 
		this.listView = listView;
	}

	@Override
	public final void onChanged()
	{
		ArrayList viewsToReuse = new ArrayList(listView.getChildCount());
		for (int i = 0; i < listView.getChildCount(); i++)
		{
			viewsToReuse.add(listView.getChildAt(i));
		}
        Iterator iter = viewsToReuse.iterator();
		// Children are copied out first because removing them clears getChildAt; the copied list
		// keeps them alive for reuse.
		listView.removeAllViews();
		// Take 3 old children and 5 items: items 0 to 2 reuse them and items 3 and 4 get null.
		// With more children than items, the extra ones are dropped.
		for (int i = 0; i < listView.adapter.getCount(); i++)
		{
			View convertView = null;
			if (iter.hasNext())
			{
				convertView = (View) iter.next();
			}
			listView.addView(listView.adapter.getView(i, convertView, listView));
		}
		super.onChanged();
	}

	@Override
	public final void onInvalidated() {
		listView.removeAllViews();
		super.onInvalidated();
	}
}
