/*
 * Builds each spinner row from the registration_spinner_item_profile layout, sets its label from
 * getLabel of the item at that position, and then calls bindView on it.
 */
package unique.packagename.features.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rcs.tamaapp.R;

import unique.packagename.registration.BaseSpinnerAdapter;

public final class ProfileSpinnerAdapter extends BaseSpinnerAdapter {

	public ProfileSpinnerAdapter(final Context context) {
		super(context);
	}

	@Override
	protected final View getSpinnerView(final int position, View dropDownView) {
		// A passed-in view is reused, so recycled rows only get new text and binding. Inflation,
		// with a null parent, happens only for new rows.
		if (dropDownView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			dropDownView = inflater.inflate(R.layout.registration_spinner_item_profile, null);
		}
		final String data = items[position];
		TextView tv = (TextView) dropDownView.findViewById(R.id.label);
		tv.setText(getLabel(data));
		bindView(dropDownView, data);
		return dropDownView;
	}
}
