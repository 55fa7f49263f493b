/*
 * Lists message threads through a MessagesThreadsListAdapter that it creates and owns. setEntries
 * copies a raw Vector into the adapter, sorts it by the adapter's thread date comparator and shows
 * every entry. filterEntries narrows the shown rows through the adapter's Filter. On detach the
 * list drops its listeners and the adapter's references, so it cannot be used again after that.
 */
package unique.packagename.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.ListView;

import com.jalvatra.messages.MessageThread;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import unique.packagename.util.BitmapCallback;

public class MessageThreadsList extends ListView {

	public MessagesThreadsListAdapter adapter;

	public MessageThreadsList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAdapter();
	}

	public MessageThreadsList(Context context) {
		super(context);
		initAdapter();
	}

	private void initAdapter() {
		Context context = getContext();
		adapter = new MessagesThreadsListAdapter(context);
		setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void setEntries(Vector entries) {
		// Entries are copied into a fresh Vector, and each element must be a MessageThread or the
		// cast fails.
		adapter.allItems = new Vector<MessageThread>(entries.size());
		Iterator iterator = entries.iterator();
		while (iterator.hasNext()) {
			MessageThread sessionItem = (MessageThread) iterator.next();
			adapter.allItems.add(sessionItem);
		}
		Collections.sort(adapter.allItems, adapter.new ThreadDateComparator());
		// After sorting, visibleItems points at the same Vector as allItems, so any earlier filter
		// result is dropped.
		adapter.visibleItems = adapter.allItems;
		adapter.notifyDataSetChanged();
	}

	public void setImageReadyCallback(BitmapCallback avatarCallback) {
		// The null check lets this run after onDetachedFromWindow has cleared adapter; setEntries
		// and filterEntries dereference adapter directly.
		if (adapter != null)
			adapter.avatarCallback = avatarCallback;
	}

	public final void filterEntries(String query, Filter.FilterListener listener) {
		// Filtering runs through the adapter's Filter, which reports to listener when it is done.
		adapter.getFilter().filter(query, listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clears the item listeners, detaches the adapter and nulls its lists, context, inflater
		// and callback before dropping the adapter itself.
		setOnItemClickListener(null);
		setOnItemLongClickListener(null);
		setOnItemSelectedListener(null);
		setAdapter(null);
		adapter.allItems = null;
		adapter.visibleItems = null;
		adapter.context = null;
		adapter.inflater = null;
		adapter.avatarCallback = null;
		adapter = null;
		super.onDetachedFromWindow();
	}

}
