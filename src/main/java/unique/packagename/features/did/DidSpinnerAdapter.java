/*
 * Spinner adapter that shows the name of each AreaOffer in a list it keeps by reference. The
 * closed view and the drop-down view use separate layouts but share the text id and the same name
 * lookup. A null item shows as empty text.
 */
package unique.packagename.features.did;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;

public final class DidSpinnerAdapter implements SpinnerAdapter {

	private ArrayList items;
	private Context context;

	public DidSpinnerAdapter(Context context, ArrayList items) {

		this.context = context;
		// The list is stored, not copied. The caller's later changes show up on the next redraw
		// but are never announced.
		this.items = items;
		
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}
	
	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isEmpty() {
		return getCount() == 0;
	}

	/**
	 * Observers are ignored, so the spinner is never told of data changes. Callers replace the
	 * whole adapter instead.
	 */
	@Override
	public final void registerDataSetObserver(DataSetObserver observer) { }

	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer) { }

	@Override
	public final View getDropDownView(int position, View view, ViewGroup parent) 
	{

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.did_spiner_droped, null);
		}
		
		Object item = getItem(position);
		
		// Every item is cast to AreaOffer, so any other element type throws ClassCastException
		// here.
		String name = item != null ? ((AreaOffer)item).name : "";
		
		TextView textView = (TextView) view.findViewById(R.id.did_spiner_text);
		
		textView.setText(name);

		return view;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.did_spiner_closed, null);
		}
		
		Object item = getItem(position);
		
		String name = item != null ? ((AreaOffer)item).name: "";
		
		TextView textView = (TextView) view.findViewById(R.id.did_spiner_text);
		
		textView.setText(name);

		return view;
	}

	@Override
	public final int getItemViewType(int position) {
		return 0;
	}
	
	/**
	 * There is one view type, matching getItemViewType always returning 0. Any recycled view
	 * therefore fits any position.
	 */
	@Override
	public final int getViewTypeCount() {
		return 1;
	}
}
