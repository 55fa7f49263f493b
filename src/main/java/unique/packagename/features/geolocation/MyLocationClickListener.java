/*
 * On click, removes existing markers, registers the activity for my-location changes, and then
 * turns on the map's my-location layer.
 */
package unique.packagename.features.geolocation;

import android.view.View;

final class MyLocationClickListener implements View.OnClickListener {
	final MapActivity	activity;

	MyLocationClickListener(MapActivity activity) {
		this.activity = activity;

	}


	@Override
	public final void onClick(View v) {
		activity.clearMarkers();
		activity.map.setOnMyLocationChangeListener(activity);
		activity.map.setMyLocationEnabled(true);
	}
}
