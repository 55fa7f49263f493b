package unique.packagename.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Vertical list without scrolling of its own, for short lists inside a scrolling screen: one child
 * per adapter item, rebuilt whenever the adapter's data changes.
 */
public class LinearListView extends LinearLayout {

	ListAdapter adapter;
	private final AdapterDataObserver observer = new AdapterDataObserver(this, this);

	public LinearListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public ListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
			observer.onChanged();
		} else {
			removeAllViews();
		}
	}
}
