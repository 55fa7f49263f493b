/*
 * Turns search text into at most three addresses on a background thread, then on the UI thread
 * hands them to the address adapter and shows or hides the drop-down.
 */
package unique.packagename.features.geolocation;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.widget.Toast;

import com.rcs.tamaapp.R;

import java.io.IOException;
import java.util.List;

/**
 * Looks up at most three addresses for the searched text and shows them in the drop-down
 * 
 */
final class GeocodeTask extends AsyncTask<String, Void, List<Address>> {
	final MapActivity	activity;

	GeocodeTask(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final List<Address> doInBackground(String... params) {
		return geocode(params);
	}

	@Override
	protected final void onPostExecute(List<Address> result) {
		// A failed lookup (null) and an empty result both show the no-location toast and leave the
		// adapter's list unchanged.
		if ((result == null) || (result.size() == 0)) {
			Toast.makeText(activity.getBaseContext(), R.string.map_search_msg_no_location_found, Toast.LENGTH_SHORT)
				.show();
		} else {
			activity.addressAdapter.addresses = result;
			// When a drop-down entry was picked while the lookup ran, locationSelected is true and
			// the list stays closed.
			if (activity.locationSelected) {
				activity.searchField.dismissDropDown();
			} else {
				activity.searchField.showDropDown();
			}
		}
	}

	private List<Address> geocode(String... params) {
		Geocoder geocoder = null;
		List<Address> foundGeocode = null;
		geocoder = new Geocoder(activity.getBaseContext());
		try {
			// Only params[0] is searched; an IOException leaves the result null.
			foundGeocode = geocoder.getFromLocationName(params[0], 3);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return foundGeocode;
	}
}
