package unique.packagename.features.geolocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unique.packagename.VippieApplication;

/**
 * Location helper: receives location broadcasts on the application context, keeps the locations
 * received and tells its listeners; also encodes picked map markers into a location message body
 * and reads them back.
 *
 * A location message body is "~[LOC J:'" + URL-encoded JSON + "']", the JSON being an array whose
 * first entry is the map zoom, followed by one {"lat","lng","title"} object per marker.
 */
public final class GeoUtils extends BroadcastReceiver {

	static final String PREFIX = "~[LOC J:'";
	static final String SUFFIX = "']";

	/** Action of the location broadcasts this receiver listens to. */
	public static final String ACTION_LOCATION = "com.rcs.tamaapp.LOCATION_CHANGED";

	public final Handler handler = new Handler(Looper.getMainLooper());
	public final List<Location> locations = new CopyOnWriteArrayList<Location>();
	public final List<LocationListener> listeners = new CopyOnWriteArrayList<LocationListener>();

	public GeoUtils() {
		// Registered on the application context, which is where VippieApplication unregisters it.
		Context context = VippieApplication.getAppContext();
		if (context != null) {
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(this, new IntentFilter(ACTION_LOCATION), Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(this, new IntentFilter(ACTION_LOCATION));
			}
		}
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final Location location = (Location) intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
		if (location != null) {
			locations.add(location);
			for (final LocationListener listener : listeners) {
				listener.onLocationChanged(location);
			}
		}
	}

	/**
	 * The zoom first, then the markers in order.
	 */
	public static JSONArray toJson(List<MarkerData> markers, float zoom) {
		JSONArray json = new JSONArray();
		try {
			json.put((double) zoom);
			for (MarkerData marker : markers) {
				JSONObject item = new JSONObject();
				item.put("lat", marker.latitude);
				item.put("lng", marker.longitude);
				item.put("title", marker.title == null ? "" : marker.title);
				json.put(item);
			}
		} catch (JSONException e) {
			// only thrown for NaN or infinite numbers; those markers are left out
		}
		return json;
	}

	public static String encode(JSONArray json) throws UnsupportedEncodingException {
		return PREFIX + URLEncoder.encode(json.toString(), "UTF-8") + SUFFIX;
	}

	/**
	 * Reads a location message body back: index 0 the LinkedList of MarkerData, index 1 the zoom.
	 */
	public static Object[] parseMarkers(String body) throws JSONException {
		if (body == null || !body.startsWith(PREFIX)) {
			throw new JSONException("Not a location message");
		}
		String data = body.substring(PREFIX.length());
		if (data.endsWith(SUFFIX)) {
			data = data.substring(0, data.length() - SUFFIX.length());
		}
		try {
			data = URLDecoder.decode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new JSONException(e.toString());
		}
		JSONArray json = new JSONArray(data);
		LinkedList<MarkerData> markers = new LinkedList<MarkerData>();
		for (int i = 1; i < json.length(); i++) {
			JSONObject item = json.getJSONObject(i);
			markers.add(new MarkerData(item.getDouble("lng"), item.getDouble("lat"), item.optString("title")));
		}
		return new Object[] { markers, Double.valueOf(json.getDouble(0)) };
	}
}
