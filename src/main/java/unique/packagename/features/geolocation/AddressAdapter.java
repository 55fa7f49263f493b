/*
 * Feeds geocoded addresses to the search field's drop-down. The addresses list is set from
 * outside, getCount reads its size (0 while it is null), and getItem returns display text built
 * from an entry rather than the Address itself.
 */
package unique.packagename.features.geolocation;

import android.content.Context;
import android.location.Address;
import android.widget.ArrayAdapter;

import com.rcs.tamaapp.R;

import java.util.List;

public final class AddressAdapter extends ArrayAdapter {
	final MapActivity	activity;
	List				addresses;

	public AddressAdapter(MapActivity activity, Context context) {
		super(context, R.layout.map_auto_complete_row);
		this.activity = activity;
	}

	@Override
	public final Object getItem(int position) {
		return getAddressText(position);
	}

	@Override
	public final int getCount() {
		return (addresses == null) ? 0 : addresses.size();
	}

	public final String getAddressText(int position) {
		Address address = (Address) addresses.get(position);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			String line = address.getAddressLine(i);
			if (line != null) {
				if (text.length() > 0) {
					text.append(", ");
				}
				text.append(line);
			}
		}
		return text.toString();
	}
}
