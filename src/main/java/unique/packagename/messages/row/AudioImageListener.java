/*
 * Toggles the row spinner around an audio placeholder load: visible on start, hidden on complete
 * or fail. The holder is fixed at construction. ImageLoadListener passes on only the callbacks
 * whose view still matches the position.
 */
package unique.packagename.messages.row;

import android.graphics.Bitmap;
import android.view.View;

@SuppressWarnings("javadoc")
final class AudioImageListener extends ImageLoadListener {
    final AudioAttachmentRow owner;
    final MessageRowHolder holder;

    AudioImageListener(AudioAttachmentRow owner, int position,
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
        holder.spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadComplete(View view, Bitmap loadedImage) {

        holder.spinner.setVisibility(View.GONE);

    }
}
