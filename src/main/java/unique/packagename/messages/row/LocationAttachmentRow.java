/*
 * Row for location messages. updateView parses the markers and zoom from the message body and
 * builds a static map image url centered on the first marker. It loads that image into a square
 * view and wires a click that opens MapActivity with every marker. startDownload and
 * openAttachment do nothing here; clicks go through the listeners set in updateView instead.
 */
package unique.packagename.messages.row;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.rcs.tamaapp.R;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.util.Log;

import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONException;

import unique.packagename.features.geolocation.GeoUtils;
import unique.packagename.features.geolocation.MarkerData;

public final class LocationAttachmentRow extends AttachmentRow {

    protected LocationAttachmentRow(ChatMessage message, MessageListContext listContext) {
        super(message, listContext);
    }

    @Override
    public void onAttachmentLongClick(View v) {

        MessageRowHolder holder = (MessageRowHolder) v.getTag();

        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        holder.textView.setVisibility(View.GONE);
        holder.attachmentContainer.setVisibility(View.VISIBLE);

        holder.attachmentImage.setImageResource(R.drawable.background_attachments);
        holder.downloadButton.setVisibility(View.GONE);
        holder.viewButton.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = holder.messageLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void startDownload() {
    }

    @Override
    public void updateView(MessageRowHolder holder) {
        // Square sizing is set before the load, so the sizeImage call inside loadFromUrl never
        // tries a bounds decode on a web url.
        holder.state = 3;
        sizeImage(holder, null);
        try {
            Object[] parsedMarkers = GeoUtils.parseMarkers(session.body);
            // parseMarkers returns the marker list at index 0 and the zoom at index 1. That zoom
            // goes to the map screen, while the static image uses a fixed zoom of 14.
            final float zoom = Float.parseFloat(parsedMarkers[1].toString());
            final LinkedList<MarkerData> markersLinkedList = (LinkedList<MarkerData>) parsedMarkers[0];
            // Only the first marker is drawn in the image; the full list goes to MapActivity.
            MarkerData first = markersLinkedList.getFirst();
            double lat = first.latitude;
            double lon = first.longitude;

            // Locale.US keeps a decimal point in the coordinates on any device locale, and %%
            // yields a literal % for the %7C marker separator. The image is 300x300 at scale 2.
            String url = String.format(
                    Locale.US,
                    "http://maps.googleapis.com/maps/api/staticmap?center=%f,%f&zoom=%d&size=%dx%d&scale=%d&markers=color:blue%%7C%f,%f&sensor=true&visual_refresh=true",
                    lat,
                    lon,
                    14,
                    300,
                    300,
                    2,
                    lat,
                    lon);

            Log.debug();
            loadFromUrl(holder, url);

            holder.messageLayout.setOnClickListener(new LocationClickListener(this, markersLinkedList, zoom));
            holder.messageLayout.setOnLongClickListener(new LocationLongClickListener(this));

        } catch (JSONException e) {
            // On bad JSON the row keeps its square size but gets no image and no listeners, and a
            // toast reports the error.
            Log.warn("Catched Error when parsing Location JSON", e);
            Toast.makeText(listContext.context, listContext.context.getString(R.string.location_error_while_parsing_data), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void openAttachment() {
    }

    @Override
    public int getWidthOffset() {
        return 0;
    }

}
