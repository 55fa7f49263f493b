/*
 * Marker map whose put and remove also toggle the activity's save item: every put enables it, and
 * a remove that leaves the map empty disables it.
 */
package unique.packagename.features.geolocation;

import java.util.HashMap;

/**
 * Keeps the save item enabled only while the map holds markers
 * 
 */
final class MarkerMap extends HashMap {
	final MapActivity	activity;

	MarkerMap(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final Object put(Object key, Object value) {
		Object result = super.put(key, value);
		// saveItem must already exist before the first put.
		if (activity.saveItem.isEnabled() == false) {
			activity.saveItem.setEnabled(true);
		}
		return result;
	}

	@Override
	public final Object remove(Object key) {
		Object result = super.remove(key);
		if (size() <= 0) {
			activity.saveItem.setEnabled(false);
		}
		return result;
	}
}
