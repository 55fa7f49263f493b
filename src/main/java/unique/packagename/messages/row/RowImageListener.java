/*
 * Spinner handling for attachment image loads started by loadFromUrl: shown on start, hidden on
 * complete or fail.
 */
package unique.packagename.messages.row;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalvatra.util.Log;

@SuppressWarnings("javadoc")
final class RowImageListener extends ImageLoadListener {
    final AttachmentRow owner;
    final MessageRowHolder holder;

    RowImageListener(AttachmentRow owner, int position,
            MessageRowHolder holder) {
        super(position);
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(View view) {
        holder.spinner.setVisibility(View.GONE);
    }

    @Override
    public void onLoadStarted(View view) {
        Log.debug();
        holder.spinner.setVisibility(View.VISIBLE);
        // Also drops any background and sets center crop at start, undoing the centered download
        // icon or placeholder background the view may still carry.
        view.setBackgroundDrawable(null);
        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadComplete(View view, Bitmap loadedImage) {
        holder.spinner.setVisibility(View.GONE);
    }
}
