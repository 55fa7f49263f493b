/*
 * Serializable copy of a marker's coordinates and title, which SaveMarkersClickListener puts in
 * the result Intent in place of the Marker objects.
 */
package unique.packagename.features.geolocation;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

public final class MarkerData implements Serializable {
	public double	longitude;
	public double	latitude;
	String			title;

	private MarkerData(LatLng position, String title) {
		// Passes longitude before latitude, matching the public constructor's parameter order.
		this(position.longitude, position.latitude, title);
	}

	public MarkerData(Marker marker) {
		this(marker.getPosition(), marker.getTitle());
	}

	public MarkerData(double longitude, double latitude, String title) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.title = title;
	}
}
