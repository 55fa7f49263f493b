/*
 * List adapter that shows each string item as one row's title and reuses rows through a
 * PlanRowHolder kept in the row's tag.
 */
package unique.packagename.features.plans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.List;

public final class PlanListAdapter extends BaseAdapter {
	private Context				context;
	private List				plans;
	private LayoutInflater		inflater;

	/**
	 * items must not be null, since getCount and getItem read it directly.
	 */
	public PlanListAdapter(Context context, List items) {
		this.context = context;
		this.plans = items;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public final int getCount() {
		return plans.size();
	}

	@Override
	public final Object getItem(int position) {
		return plans.get(position);
	}

	@Override
	public final long getItemId(int arg0) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View row, ViewGroup arg2) {
		PlanRowHolder holder = null;
		// A row is inflated and its title view looked up only when no row is offered for reuse; a
		// recycled row hands back its holder from the tag.
		if (row == null) {
			holder = new PlanRowHolder(this);
			row = inflater.inflate(R.layout.plan_info_list_row, null);
			holder.title = ((TextView) row.findViewById(R.id.plan_info_entry_title));
			row.setTag(holder);
		} else {
			holder = (PlanRowHolder) row.getTag();
		}
		holder.title.setText((CharSequence) plans.get(position));
		return row;
	}
}
