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

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.features.attachment.AttachmentTag;
import unique.packagename.features.attachment.ImageViewer;
import unique.packagename.util.FilePaths;
import unique.packagename.util.StringUtils;

public final class ImageAttachmentRow extends AttachmentRow {

    protected ImageAttachmentRow(ChatMessage message, MessageListContext listContext) {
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
        // ImageDownloadTask reads these by position: id, two zeros parsed as ints for
        // downloadThumbnail, file name, extension. Passing true opens the image after download.
        new ImageDownloadTask(this, true).execute(String.valueOf(messageId), "0", "0", fileName,
                attachment.ext);
    }

    @Override
    public void updateView(MessageRowHolder holder) {
        String filePath = session.isIncoming() ? FilePaths.getPath("attachments/") + fileName :
                FilePaths.getPath("attachments/") + fileName;
        File file = new File(filePath);

        AttachmentTag att = AttachmentTag.parseFirst(session.body);
        Integer progress = VippieApplication.getSipService().getAttachmentManager()
                .getProgress(AttachmentManager.getRid(att));

        // The check runs only when no transfer is running, so a download already in progress is
        // not started a second time.
        if (progress == AttachmentManager.NOT_FOUND
                || progress == AttachmentManager.PROGRESS_DONE) {

            if (file.exists()) {
                // showFile sizes the view from holder.state. A fresh holder has state 0, which
                // measures the file to choose portrait or landscape.
                showFile(holder, file);
            } else if (!session.isIncoming()) {

                String id = String.valueOf(AttachmentManager.getRid(att));
                String ext = AttachmentManager.getExt(att);

                // open is false here, so this automatic fetch only rebinds the list when it
                // succeeds.
                new ImageDownloadTask(this, false).execute(id, "0", "0", fileName, ext);
            }
        }

        // Click listeners are attached only once the file is on disk.
        if (new File(FilePaths.getPath("attachments/"), fileName).exists()) {
            setupListeners(holder);
        }
    }

    @Override
    public void openAttachment() {
        if (!StringUtils.isEmpty(fileName)) {
            Uri uri = Uri
                    .parse("file://" + FilePaths.getPath("attachments/") + fileName);
            new StringBuilder("MessagesList: open image").append(uri);
            Log.debug();

            Intent viewImageIntent = new Intent(listContext.context, ImageViewer.class);
            ImageViewer.setImageUri(viewImageIntent, uri.toString());
            listContext.context.startActivity(viewImageIntent);
        }
    }

    @Override
    public int getWidthOffset() {
        // Adds nothing to the base width from calcImageWidth.
        return 0;
    }

}
