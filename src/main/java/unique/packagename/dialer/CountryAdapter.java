/*
 * Spinner adapter for DialerFragment's country list. When the items list holds entries, it serves
 * each CountryItem's label and the list size; otherwise it falls back to BaseSpinnerAdapter. Rows
 * inflate the dialpad spinner layout only when no view is given for reuse.
 */
package unique.packagename.dialer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rcs.tamaapp.R;

import java.util.ArrayList;

import unique.packagename.registration.BaseSpinnerAdapter;

public final class CountryAdapter extends BaseSpinnerAdapter {
	/**
	 * Holds CountryItem objects. When this is null the base adapter's count is used, while an
	 * empty list gives a count of zero.
	 */
	ArrayList items;

	final DialerFragment fragment;

	public CountryAdapter(DialerFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected View getSpinnerView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.registration_spinner_item_dialpad, null);
		}

		// getItem's result is cast to String, which holds for CountryItem labels.
		bindView(convertView, (String) getItem(position));
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		if ((items != null) && (items.size() > 0)) {
			CountryItem ci = (CountryItem) items.get(position);
			return ci.label;
		} else {
			return super.getItem(position);
		}
	}

	@Override
	public int getCount() {
		return (items != null) ? items.size() : super.getCount();
	}
}
