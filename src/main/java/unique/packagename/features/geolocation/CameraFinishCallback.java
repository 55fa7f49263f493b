/*
 * After a camera animation finishes, posts a message with what 0 and the target position as its
 * obj to the activity's handler, delayed by 1000 ms; a cancelled animation posts nothing.
 */
package unique.packagename.features.geolocation;

import android.os.Message;

import com.google.android.gms.maps.GoogleMap.CancelableCallback;
import com.google.android.gms.maps.model.LatLng;

/**
 * Passes the target position to the activity's handler once the camera animation finishes
 * 
 */
final class CameraFinishCallback implements CancelableCallback {
	final MapActivity		activity;
	final LatLng			position;

	CameraFinishCallback(MapActivity activity, LatLng position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onFinish() {
		// Message.obtain takes a message from the pool and binds it to the activity's handler.
		Message message = Message.obtain(activity.handler, 0, position);
		activity.handler.sendMessageDelayed(message, 1000);
	}

	@Override
	public final void onCancel() {
	}
}
