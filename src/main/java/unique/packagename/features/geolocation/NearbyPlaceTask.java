/*
 * Looks up a nearby place name for a marker on a background thread and shows it as the marker's
 * snippet; the caller must set marker before execute.
 */
package unique.packagename.features.geolocation;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.rcs.tamaapp.R;

import unique.packagename.util.StringUtils;

final class NearbyPlaceTask extends AsyncTask<Object, Object, String> {
	final MapActivity	activity;
	Marker				marker;
	LatLng				position;

	NearbyPlaceTask(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String doInBackground(Object... params) {
		return activity.lookupNearbyPlace(position);
	}

	@Override
	protected final void onPostExecute(String result) {
		super.onPostExecute(result);
		// An empty name clears the snippet; otherwise it reads as the map_nearby text, a space,
		// then the name.
		if (StringUtils.isEmpty(result)) {
			marker.setSnippet("");
		} else {
			marker.setSnippet(activity.getResources().getString(R.string.map_nearby) + ' ' + result);
		}
		MapActivity.showMarkerInfo(marker);
	}

	@Override
	protected final void onPreExecute() {
		// Reads the position on the UI thread, so the background step uses only position and never
		// touches the marker.
		position = marker.getPosition();
		super.onPreExecute();
	}
}
