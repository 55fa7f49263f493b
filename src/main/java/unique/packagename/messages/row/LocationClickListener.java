/*
 * Opens MapActivity with every marker and the message's zoom as extras.
 */
package unique.packagename.messages.row;

import android.content.Intent;
import android.view.View;

import java.util.LinkedList;

import unique.packagename.features.geolocation.MapActivity;
import unique.packagename.features.geolocation.MarkerData;

@SuppressWarnings("javadoc")
final class LocationClickListener implements View.OnClickListener {
    final LocationAttachmentRow owner;
    final LinkedList<MarkerData> markers;
    final float zoom;

    LocationClickListener(LocationAttachmentRow owner, LinkedList<MarkerData> markers, float zoom) {
        this.owner = owner;
        this.markers = markers;
        this.zoom = zoom;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(owner.listContext.context, MapActivity.class);
        // LinkedList is Serializable, so the list goes in as a serializable extra. Each MarkerData
        // must also be serializable for it to be marshalled.
        i.putExtra("intent_received_markers", markers);
        i.putExtra("intent_zoom", zoom);

        owner.listContext.context.startActivity(i);
    }
}
