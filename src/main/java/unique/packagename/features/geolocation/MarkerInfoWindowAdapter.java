/*
 * Draws every marker's info window with a single view inflated once in the constructor, setting
 * its title and address text from the marker's title and snippet.
 */
package unique.packagename.features.geolocation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap.InfoWindowAdapter;
import com.google.android.gms.maps.model.Marker;
import com.rcs.tamaapp.R;

final class MarkerInfoWindowAdapter implements InfoWindowAdapter {
	final MapActivity			activity;
	private final FrameLayout	markerView;

	MarkerInfoWindowAdapter(MapActivity activity) {
		this.activity = activity;
		this.markerView = (FrameLayout) activity.getLayoutInflater().inflate(R.layout.map_marker, null);
	}

	@Override
	public final View getInfoWindow(Marker marker) {
		TextView title = (TextView) markerView.findViewById(R.id.map_title);
		TextView address = (TextView) markerView.findViewById(R.id.map_address);
		String text = marker.getTitle();
		// A null title or snippet leaves that text view holding whatever it was last set to.
		if (text != null) {
			title.setText(text);
		}
		text = marker.getSnippet();
		if (text != null) {
			address.setText(text);
		}
		return markerView;
	}

	@Override
	public final View getInfoContents(Marker marker) {
		// The map asks for contents only when getInfoWindow returns null, which it never does
		// here.
		return null;
	}
}
