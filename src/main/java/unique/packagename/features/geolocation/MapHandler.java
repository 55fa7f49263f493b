package unique.packagename.features.geolocation;

import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

/**
 * Map screen messages: what 0 carries the LatLng the camera stopped at (a marker goes there),
 * what 1 the search text to look up.
 */
final class MapHandler extends Handler {
	final MapActivity activity;

	MapHandler(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showPositionMarker((LatLng) msg.obj);
			break;
		case 1:
			new GeocodeTask(activity).execute(msg.obj.toString());
			break;
		default:
			break;
		}
	}
}
