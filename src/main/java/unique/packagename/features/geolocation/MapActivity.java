/*
 * Builds the map screen in code (a search bar, a row with own-position and save buttons, and a map
 * fragment) and hands its widgets to listener classes that work on the activity's fields. The
 * GoogleMap arrives later in onMapReady, and received markers are drawn from there. Own position
 * is taken once: onMyLocationChange unhooks itself and animates the camera, then
 * showPositionMarker replaces all markers with one and starts a background nearby-place lookup.
 * markers pairs each Marker on the map with the data or position behind it, and clearMarkers
 * empties both together.
 */
package unique.packagename.features.geolocation;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jalvatra.util.Log;
import com.rcs.tamaapp.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unique.packagename.VippieActionBarActivity;

/**
 * Map screen. Started with "intent_markers" it lets the user pick a place (address search or own
 * position) and returns the markers ("intent_markers", LinkedList of MarkerData) and the zoom
 * ("intent_zoom"); started with "intent_received_markers" and "intent_zoom" it shows those markers.
 */
public class MapActivity extends VippieActionBarActivity implements GoogleMap.OnMyLocationChangeListener {

	/**
	 * Created with the field, so the Handler binds to the looper of the thread that builds the
	 * activity; its messages then run on that thread.
	 */
	Handler handler = new MapHandler(this);
	/**
	 * Null until onMapReady runs; each method here that adds markers or moves the camera needs it
	 * set first.
	 */
	GoogleMap map;
	AddressAdapter addressAdapter;
	AutoCompleteTextView searchField;
	boolean locationSelected;
	/**
	 * Used as the title of the marker that showSearchMarker places, so it must be set before that
	 * call.
	 */
	String selectedAddress;
	View saveItem;
	/**
	 * Keys are the Markers on the map; values are the MarkerData or LatLng each was built from.
	 */
	MarkerMap markers = new MarkerMap(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout searchBar = new LinearLayout(this);
		searchField = new AutoCompleteTextView(this);
		searchField.setSingleLine(true);
		searchField.setHint(R.string.map_search_hint);
		Button searchButton = new Button(this);
		searchButton.setText(R.string.map_search);
		// Width 0 with weight 1 lets the field take all the width the search button leaves.
		searchBar.addView(searchField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		searchBar.addView(searchButton);

		LinearLayout buttons = new LinearLayout(this);
		Button myLocationButton = new Button(this);
		myLocationButton.setText(R.string.map_my_location);
		Button saveButton = new Button(this);
		saveButton.setText(R.string.map_save);
		saveItem = saveButton;
		// Saving starts disabled because no place has been picked yet.
		saveItem.setEnabled(false);
		buttons.addView(myLocationButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(saveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		FrameLayout mapFrame = new FrameLayout(this);
		mapFrame.setId(R.id.map_container);
		root.addView(searchBar);
		root.addView(buttons);
		// Height 0 with weight 1 makes the map fill whatever height the two bars leave.
		root.addView(mapFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		SupportMapFragment mapFragment = SupportMapFragment.newInstance();
		// The container id set above is how the transaction finds where to put the map fragment,
		// so setContentView must come first.
		getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commit();
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap googleMap) {
				map = googleMap;
				map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(MapActivity.this));
				Intent intent = getIntent();
				// Same test as in onCreate below: markers are only shown when "intent_markers" is
				// false or absent and a received list exists; an intent with "intent_markers" true
				// ignores any received list.
				if (!intent.getBooleanExtra("intent_markers", false) && intent.hasExtra("intent_received_markers")) {
					// Without "intent_zoom" the camera uses zoom 15.
					showReceivedMarkers((List<MarkerData>) intent.getSerializableExtra("intent_received_markers"),
						intent.getFloatExtra("intent_zoom", 15f));
				}
			}
		});

		addressAdapter = new AddressAdapter(this, this);
		searchField.setAdapter(addressAdapter);
		searchField.addTextChangedListener(new SearchTextWatcher(this));
		searchField.setOnItemClickListener(new SearchResultClickListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		myLocationButton.setOnClickListener(new MyLocationClickListener(this));
		saveButton.setOnClickListener(new SaveMarkersClickListener(this));

		Intent intent = getIntent();
		// Hiding the bars here happens right away, while the map may still be loading.
		if (!intent.getBooleanExtra("intent_markers", false) && intent.hasExtra("intent_received_markers")) {
			// Showing received markers: nothing to pick or save.
			searchBar.setVisibility(View.GONE);
			buttons.setVisibility(View.GONE);
		}
	}

	private void showReceivedMarkers(List<MarkerData> received, float zoom) {
		// Returning on an empty list keeps get(0) below from failing.
		if (received == null || received.isEmpty()) {
			return;
		}
		for (MarkerData data : received) {
			Marker marker = map.addMarker(new MarkerOptions().position(new LatLng(data.latitude, data.longitude))
				.title(data.title));
			markers.put(marker, data);
		}
		// The camera centres on the first received marker only; the others may lie off screen.
		MarkerData first = received.get(0);
		CameraPosition position = new CameraPosition.Builder().target(new LatLng(first.latitude, first.longitude))
			.zoom(zoom).build();
		map.animateCamera(CameraUpdateFactory.newCameraPosition(position), null);
	}

	@Override
	public final String getScreenTitle() {
		return getString(R.string.map_title_text);
	}

	/**
	 * Removes every marker from the map and from the saved set.
	 */
	final void clearMarkers() {
		// The loop iterates a copy of the keys so that entries can be removed from markers inside
		// it.
		for (Object marker : new ArrayList<Object>(markers.keySet())) {
			((Marker) marker).remove();
			markers.remove(marker);
		}
	}

	/**
	 * Own position found: tracking stops and the camera moves there; the marker follows once the
	 * camera has stopped (handler message 0).
	 */
	@Override
	public final void onMyLocationChange(Location location) {
		// Unhooking the listener and turning the my-location layer off means only the first
		// position fix is used.
		map.setOnMyLocationChangeListener(null);
		map.setMyLocationEnabled(false);
		LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
		CameraPosition camera = new CameraPosition.Builder().target(position).zoom(15f).build();
		map.animateCamera(CameraUpdateFactory.newCameraPosition(camera), new CameraFinishCallback(this, position));
	}

	/**
	 * Puts the own-position marker and looks up the nearest place for its info window.
	 */
	final void showPositionMarker(LatLng position) {
		// Clearing first leaves the own-position marker as the only one on the map and in markers.
		clearMarkers();
		Marker marker = map.addMarker(new MarkerOptions().position(position).title(getString(R.string.map_my_location)));
		markers.put(marker, position);
		NearbyPlaceTask task = new NearbyPlaceTask(this);
		// The marker is set before execute so the background lookup has a marker to fill in.
		task.marker = marker;
		task.execute();
	}

	/**
	 * Address of the place nearest to the position, or "" when none is known. Runs in the
	 * background.
	 */
	final String lookupNearbyPlace(LatLng position) {
		try {
			// Geocoder blocks while it looks the position up and is asked for at most one result.
			List<Address> found = new Geocoder(getBaseContext()).getFromLocation(position.latitude, position.longitude, 1);
			if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
				return found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			Log.warn("Nearby place lookup failed ", e);
		}
		// "" covers a failed lookup, no result, and a result without a first address line.
		return "";
	}

	static void showMarkerInfo(Marker marker) {
		marker.showInfoWindow();
	}

	static void showSearchMarker(MapActivity activity, LatLng position) {
		// Unlike showPositionMarker, this adds to the markers already there without clearing them.
		Marker marker = activity.map.addMarker(new MarkerOptions().position(position).title(activity.selectedAddress));
		activity.markers.put(marker, position);
		showMarkerInfo(marker);
	}
}
