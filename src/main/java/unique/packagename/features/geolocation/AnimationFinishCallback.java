/*
 * Waits for the camera animation started by a search-result tap and, once it finishes, calls
 * MapActivity.showSearchMarker with the listener's activity and the target position.
 */
package unique.packagename.features.geolocation;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.LatLng;

/**
 * Hands the selected position to the activity once the camera animation finishes
 * 
 */
final class AnimationFinishCallback implements CancelableCallback {
	final SearchResultClickListener	parent;
	final LatLng					position;

	AnimationFinishCallback(SearchResultClickListener parent, LatLng position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public final void onFinish() {
		MapActivity.showSearchMarker(parent.activity, position);
	}

	/**
	 * A cancelled animation places no marker.
	 */
	@Override
	public final void onCancel() {
	}
}
