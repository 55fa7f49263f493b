/*
 * Runs a location round trip through the chat. The attachment menu starts the map picker, and a
 * simulated GPS fix becomes the "My location" marker. The picker's result is then handed back to
 * the chat by hand. The sent body is parsed with GeoUtils.parseMarkers to check the coordinates
 * and a zoom of 15. Clicking the resulting row must start a map showing the same marker and
 * camera. Buttons are located by their visible label through a recursive view search.
 */
package unique.packagename.features.geolocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.rcs.tamaapp.R;

import java.util.LinkedList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stubs.Start;
import stubs.api.ApiServer;
import unique.packagename.messages.ChatSteps;

/**
 * The user's own position picked on the map goes out as a location message; clicking its row opens the map with the
 * marker there.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void myPositionIsSentAndOpensOnTheMap() throws Exception {
        ApiServer api = ChatSteps.startWithBob();
        try {
            ApiServer.Account bob = ChatSteps.chatWithBob(api);
            Activity chat = ChatSteps.chat;
            Context app = RuntimeEnvironment.getApplication();
            // Fine location permission is granted before the picker is built, so its location
            // request is not refused.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

            ShadowActivity.IntentForResult started = ChatSteps.attach(chat, R.id.messages_attachment_send_locations);
            MapActivity picker = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
            button(picker, "My location").performClick();
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(52.2319);
            here.setLongitude(21.0067);
            here.setTime(System.currentTimeMillis());
            Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
            Start.await(() -> picker.markers.size() == 1);
            assertEquals("My location", ((Marker) picker.markers.keySet().iterator().next()).getTitle());
            button(picker, "Send").performClick();
            // Robolectric does not deliver a finished activity's result by itself, so the picker's
            // result code and intent are passed to the chat explicitly.
            Shadows.shadowOf(chat).receiveResult(started.intent, Shadows.shadowOf(picker).getResultCode(),
                    Shadows.shadowOf(picker).getResultIntent());

            // Everything before the location prefix is cut off, so parseMarkers receives text that
            // starts at the marker.
            String body = ChatSteps.awaitSent(bob.login, "~[LOC J:'");
            // As the casts below show, element 0 is the marker list and element 1 the zoom as a
            // Double.
            Object[] sent = GeoUtils.parseMarkers(body.substring(body.indexOf("~[LOC J:'")));
            MarkerData mine = ((LinkedList<MarkerData>) sent[0]).getFirst();
            assertEquals(52.2319, mine.latitude, 1e-9);
            assertEquals(21.0067, mine.longitude, 1e-9);
            assertEquals(15.0, ((Double) sent[1]).doubleValue(), 1e-9);

            ListView list = (ListView) chat.findViewById(android.R.id.list);
            Start.await(() -> list.getAdapter().getCount() == 1);
            ChatSteps.row(list, 0).findViewById(R.id.messages_message).performClick();
            // Clicking the row starts a map activity, and its intent is replayed to build the map
            // screen that is checked below.
            Intent shown = Shadows.shadowOf(chat).getNextStartedActivity();
            MapActivity map = Robolectric.buildActivity(MapActivity.class, shown).setup().get();
            assertEquals(1, map.markers.size());
            Marker marker = (Marker) map.markers.keySet().iterator().next();
            assertEquals(52.2319, marker.getPosition().latitude, 1e-9);
            assertEquals(21.0067, marker.getPosition().longitude, 1e-9);
            // The zoom and camera target show the map opened centred on the sent position at zoom
            // 15.
            assertEquals(15f, map.map.getCameraPosition().zoom, 1e-6);
            assertEquals(52.2319, map.map.getCameraPosition().target.latitude, 1e-9);
        } finally {
            api.stop();
        }
    }

    /**
     * Fails with a message naming the label when nothing matches, instead of with a later
     * NullPointerException.
     */
    private static TextView button(Activity activity, String text) {
        TextView found = find(activity.findViewById(android.R.id.content), text);
        assertTrue("no button " + text, found != null);
        return found;
    }

    /**
     * Depth-first from the given view: it returns the first TextView, Buttons included, whose text
     * equals the label, visiting each ViewGroup's children in order, and returns null when nothing
     * matches.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
