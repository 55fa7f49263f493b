/*
 * Ends the map screen with RESULT_OK and an Intent that holds every marker as MarkerData under
 * "intent_markers" and the camera zoom float under "intent_zoom".
 */
package unique.packagename.features.geolocation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.jalvatra.util.Log;

import java.util.LinkedList;
import java.util.Set;

@SuppressWarnings("unused")
final class SaveMarkersClickListener implements View.OnClickListener {
	final MapActivity	activity;

	SaveMarkersClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent data = new Intent();
		Bundle map = new Bundle();
		LinkedList<MarkerData> result = new LinkedList<MarkerData>();
		// The marker map's keys are the Marker objects; HashMap keeps no fixed order, so the saved
		// list order is arbitrary.
		for (Marker marker : (Set<Marker>) activity.markers.keySet()) {
			result.add(new MarkerData(marker));
		}
		// LinkedList is Serializable, which lets the whole list go in as one extra.
		data.putExtra("intent_markers", result);
		data.putExtra("intent_zoom", activity.map.getCameraPosition().zoom);
		activity.setResult(Activity.RESULT_OK, data);
		new StringBuilder("xxxA maps zoom on finish=").append(activity.map.getCameraPosition().zoom);
		Log.debug();
		activity.finish();
	}
}
