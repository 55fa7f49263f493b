/*
 * Spinner adapter that lists RateItem labels when its items list is set, and otherwise defers to
 * BaseSpinnerAdapter for the count and the items.
 */
package unique.packagename.features.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import java.util.ArrayList;

import com.jalvatra.util.Log;

import unique.packagename.registration.BaseSpinnerAdapter;

public final class RateSpinnerAdapter extends BaseSpinnerAdapter {

	public RateSpinnerAdapter(final Context context) {
		super(context);
	}

	/**
	 * List of RateItem objects; while it is null, the base adapter's data is used.
	 */
	ArrayList items;

	@Override
	protected final View getSpinnerView(final int position, View convertView) {
		// Reuses a recycled row view and inflates the recharge spinner layout only when none is
		// given.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.registration_spinner_item_recharge, null);
		}

		String text = (String) getItem(position);
		TextView textView = (TextView) convertView.findViewById(R.id.label);
		textView.setText(getLabel(text));
		bindView(convertView, text);
		new StringBuilder("Rate Spinner: ").append(textView.getText());
		Log.error();
		return convertView;
	}

	@Override
	public final Object getItem(final int position) {
		// A non-null but empty list falls through to the base item, while getCount then reports
		// zero.
		if (this.items != null && this.items.size() > 0) {
			RateItem rate = (RateItem) this.items.get(position);
			return rate.label;
		} else {
			return super.getItem(position);
		}

	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : super.getCount();
	}

}
