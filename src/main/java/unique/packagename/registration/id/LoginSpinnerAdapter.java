/*
 * Draws the closed state of the login country spinner: a label built by getLabel from the item
 * text, followed by the base adapter's bindView on the same view.
 */
package unique.packagename.registration.id;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.registration.BaseSpinnerAdapter;

public final class LoginSpinnerAdapter extends BaseSpinnerAdapter {

	/**
	 * -2 means no color override; only a larger value is applied to the label.
	 */
	private int textColor = -2;

	public LoginSpinnerAdapter(Context context) {
		super(context);
	}

	@Override
	protected final View getSpinnerView(int position, View convertView) {
		// A recycled view is reused, so the layout is inflated only when none is passed in.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					R.layout.registration_spinner_item_closed_label, null);

		String text = items[position];

		TextView label = (TextView) convertView.findViewById(com.rcs.tamaapp.R.id.label);
		label.setText(getLabel(text));
		if (this.textColor > -2)
			label.setTextColor(this.textColor);

		bindView(convertView, text);
		return convertView;
	}

}
