/*
 * Handles a tap on a drop-down address: clears markers, remembers the address text, animates the
 * camera there, and leaves placing the search marker to the finish callback.
 */
package unique.packagename.features.geolocation;

import android.location.Address;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Search result selection listener
 * 
 */
final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final MapActivity	activity;

	SearchResultClickListener(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.clearMarkers();
		Address address = (Address) activity.addressAdapter.addresses.get(position);
		// SearchTextWatcher skips searching while the field text equals this string.
		activity.selectedAddress = activity.addressAdapter.getAddressText(position);
		final LatLng latlng = new LatLng(address.getLatitude(), address.getLongitude());
		// Centres on the address coordinates at zoom level 15.
		final CameraPosition cameraPosition = new CameraPosition.Builder().target(latlng).zoom(15f).build();
		activity.searchField.clearFocus();
		activity.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), new AnimationFinishCallback(
			SearchResultClickListener.this, latlng));
		// Makes a geocode result that arrives later keep the drop-down closed.
		activity.locationSelected = true;
		activity.searchField.dismissDropDown();
	}
}
