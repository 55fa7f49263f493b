/*
 * Row for audio attachments; the comment in openAttachment says video uses it too. updateView
 * checks whether fileName already exists in the attachments folder. If it does, the row gets a
 * play button that opens the file in an external player. If it does not, and isIncoming() is
 * false, the row gets a download button that starts an AudioDownloadTask. When that task finds the
 * file, it rebinds the list, so updateView runs again and takes the play branch.
 */
package unique.packagename.messages.row;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rcs.tamaapp.R;
import com.jalvatra.messages.ChatMessage;
import com.jalvatra.util.Log;

import java.io.File;

import unique.packagename.features.attachment.AttachmentTag;
import unique.packagename.util.FilePaths;

public final class AudioAttachmentRow extends AttachmentRow {

    protected AudioAttachmentRow(ChatMessage message, MessageListContext listContext) {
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
        // AudioDownloadTask reads its arguments by position: id, extension, file name.
        new AudioDownloadTask(this).execute(String.valueOf(messageId),
                attachment.ext, fileName);
    }

    @Override
    public void updateView(MessageRowHolder holder) {
        // This overrides the state that onAttachmentClick set, so the sizeImage call that follows
        // uses the fixed-height default case.
        holder.state = -1;
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (new File(FilePaths.getPath("attachments/"), fileName).exists()) {

            // setupListeners hides the view button, which is why the button is shown after this
            // call.
            setupListeners(holder);
            loadPlaceholder(holder, "drawable://2130837597");
            holder.viewButton.setVisibility(View.VISIBLE);
            holder.viewButton.setImageResource(R.drawable.audio_play);

        } else {
            // When the file is missing and isIncoming() is true, the holder is left as it was.
            if (!session.isIncoming()) {
                showDownloadButton(holder);
                loadPlaceholder(holder, "drawable://2130837596");
                // showDownloadButton hides this button, so it is made visible again here.
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setImageResource(R.drawable.audio_play);
            }
        }
    }

    @Override
    public void openAttachment() {

        Intent viewImageIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + FilePaths.getPath("attachments/") + fileName);
        new StringBuilder("MessagesList: open audio").append(uri);
        Log.debug();

        // Video attachments use this row too (AttachmentListenerFactory) and go to a video player.
        viewImageIntent.setDataAndType(uri, session.attachmentType == 1 ? "video/*" : "audio/*");
        // With no app able to handle the intent, startActivity throws ActivityNotFoundException.
        listContext.context.startActivity(viewImageIntent);
    }

    @Override
    public int getWidthOffset() {
        // A negative offset makes audio rows one avatar width narrower than image rows in
        // calcImageWidth.
        return -listContext.context.getResources().getDimensionPixelSize(
                R.dimen.messages_avatar_size);
    }

    private void loadPlaceholder(MessageRowHolder holder, String uri) {
        // Clears the image first, so the view shows only the bck background until the load
        // completes.
        holder.attachmentImage.setBackgroundResource(R.drawable.bck);
        holder.attachmentImage.setImageResource(android.R.color.transparent);

        imageLoader.a(uri, holder.attachmentImage, audioOptions,
                new AudioImageListener(this, holder.position, holder));
    }

    /**
     * Redraws the list, so the row of this attachment shows its current state.
     */
    static void refresh(Long messageId, AttachmentTag attachment, MessageListContext listContext) {
        // notifyDataSetChanged must run on the main thread. RefreshRunnable wraps this call as a
        // Runnable.
        listContext.adapter.notifyDataSetChanged();
    }

}
