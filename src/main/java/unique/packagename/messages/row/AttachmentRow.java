/*
 * Shared base for chat rows that show a file or location attachment. The constructor parses the
 * first attachment tag from the message body and derives the message id, the local file name and
 * the type. Subclasses implement updateView, startDownload, openAttachment and getWidthOffset, and
 * the base wires row and button clicks to them through small listener classes. sizeImage sets the
 * image size from the display and from holder.state, so the state must be set before it runs.
 * Image loads go through imageLoader with one of the two static option sets and report back
 * through a listener bound to the holder's position.
 */
package unique.packagename.messages.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.a.a.b.f_2;
import com.rcs.tamaapp.R;
import com.jalvatra.util.Log;

import java.io.File;

import unique.packagename.VippieApplication;
import unique.packagename.features.attachment.AttachmentManager;
import unique.packagename.features.attachment.AttachmentTag;
import unique.packagename.ui.DisplayUtils;
import unique.packagename.util.StringUtils;

/**
 * Base class for rows which contain attachments
 */
public abstract class AttachmentRow extends AttachmentBase implements
        AttachmentListener {
    protected final AttachmentTag attachment;
    /**
     * Comes from getOrId and is copied into holder.state on click, so its value picks the
     * sizeImage case.
     */
    protected final int attachmentType;

    /**
     * Obtained through f_2.a(). loadFromUrl and the audio placeholder load both use it.
     */
    protected f_2 imageLoader = f_2
            .a();
    /**
     * Built once per class load, using the attachments background drawable and RGB_565 bitmaps.
     */
    protected static final d_2 imageOptions;
    static {
        e_2 builder = new e_2();
        builder.a = R.drawable.background_attachments;
        builder = builder.a(Bitmap.Config.RGB_565);
        builder.j = com.a.a.b.a.g.b;

        builder.h = true;
        builder.g_3 = true;
        builder.i = true;

        imageOptions = builder.a();
    }

    /**
     * Uses the same builder steps as imageOptions but without the drawable, builder.i or
     * builder.j. It is public static so that other classes can reuse it.
     */
    public static final d_2 audioOptions;

    static {
        e_2 builder = new e_2();
        builder = builder.a(Bitmap.Config.RGB_565);

        builder.h = true;
        builder.g_3 = true;
        audioOptions = builder.a();
    }

    protected final Long messageId;
    protected final String fileName;

    /**
     * Supplies the context for resources and activities, and the adapter used to rebind the list.
     */
    protected MessageListContext listContext;

    protected AttachmentRow(com.jalvatra.messages.ChatMessage message,
            MessageListContext listContext) {
        super(message);
        this.listContext = listContext;

        // Only the first tag in the body is used. For example, if getRid gives 42 and getExt gives
        // ".jpg", fileName is "42.jpg".
        attachment = AttachmentTag.parseFirst(message.body);
        messageId = AttachmentManager.getRid(attachment);
        fileName = messageId + AttachmentManager.getExt(attachment);
        attachmentType = AttachmentManager.getOrId(attachment);
    }

    /**
     * Final, so every subclass shares this flow. The tag of the clicked view must be a
     * MessageRowHolder. The method sets the state, lets the subclass rebind, resizes, and then
     * shows progress only while a transfer is running.
     */
    @Override
    public final void onAttachmentClick(View v) {
        MessageRowHolder holder = (MessageRowHolder) v.getTag();
        Integer progress = VippieApplication.getSipService().getAttachmentManager()
                .getProgress(messageId);

        holder.state = attachmentType;
        updateView(holder);
        // With a null url, a state of 0 becomes 3 (square) inside sizeImage, because there is no
        // file to measure.
        sizeImage(holder, null);

        // NOT_FOUND and PROGRESS_DONE both mean there is no transfer to show. Any other value is
        // treated as a progress amount.
        if (progress.intValue() == AttachmentManager.NOT_FOUND.intValue()
                || progress.intValue() == AttachmentManager.PROGRESS_DONE.intValue()) {
            showProgress(false, holder);
        } else {
            holder.attachmentProgress.setProgress(progress);
            showProgress(true, holder);
        }
    }

    /**
     * Hiding touches only the progress bar and leaves the spinner as it was. Showing makes both
     * visible.
     */
    private static void showProgress(boolean show, MessageRowHolder holder) {
        if (show) {
            holder.spinner.setVisibility(View.VISIBLE);
            holder.attachmentProgress.setVisibility(View.VISIBLE);
        } else {
            holder.attachmentProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the size into the attachment image's existing layout params. Worked example: a
     * 1080x1920 display, a 100 px avatar size, 10 dp = 30 px and an offset of 0 give a base width
     * of 1080-100-30 = 950.
     */
    protected final void sizeImage(MessageRowHolder holder, String url) {
        Display display = ((WindowManager) this.listContext.context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int imageLayoutWidth = calcImageWidth(display.getWidth());

        ViewGroup.LayoutParams imageLayoutParams = holder.attachmentImage
                .getLayoutParams();

        // state: 0 = not measured yet, 1 = portrait, 2 = landscape,
        // 3 = square, anything else = fixed row height
        switch (holder.state) {
        case 1:
            Log.debug();
            // Portrait takes the square size from the shorter side and halves it. In the example,
            // 950 becomes 475 wide and 475*16/9 = 844 high.
            sizeFromDisplay(display, imageLayoutParams);
            imageLayoutParams.width /= 2;
            imageLayoutParams.height = imageLayoutParams.width * 16 / 9;
            break;
        case 2:
            Log.debug();

            // Landscape uses the full display width, not the shorter side. In the example this
            // gives 950 wide and 950*9/16 = 534 high.
            imageLayoutParams.width = imageLayoutWidth;
            imageLayoutParams.height = imageLayoutParams.width * 9 / 16;
            break;
        case 3:
            Log.debug();

            // Square: 950x950 in the example.
            sizeFromDisplay(display, imageLayoutParams);
            break;
        case 0:
            Log.debug();
            // Without a url there is nothing to measure, so the row falls back to square.
            if (StringUtils.isEmpty(url)) {
                holder.state = 3;
                sizeImage(holder, null);
                return;
            }
            String path = url.replace("file://", "");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // inJustDecodeBounds reads only the dimensions and allocates no pixels.
            BitmapFactory.decodeFile(path, options);
            // Only a strictly wider image counts as landscape, so equal sides go to portrait. The
            // recursive call runs once, because the state is no longer 0.
            holder.state = options.outHeight < options.outWidth ? 2 : 1;
            sizeImage(holder, null);
            return;
        // Any other state, such as the -1 that audio rows set, gets the computed width and a
        // height of one avatar size.
        default:
            Log.debug();

            imageLayoutParams.width = imageLayoutWidth;
            imageLayoutParams.height = listContext.context.getResources()
                    .getDimensionPixelSize(R.dimen.messages_avatar_size);
            break;
        }

    }

    private int calcImageWidth(int totalWidth) {
        // Subtracts the avatar size and 10 dp from totalWidth, then adds the subclass offset.
        // Audio rows pass a negative offset, so they lose a second avatar width.
        int imageLayoutWidth = totalWidth
                - listContext.context.getResources().getDimensionPixelSize(
                        R.dimen.messages_avatar_size)
                - DisplayUtils.dpToPx(listContext.context, 10)
                + this.getWidthOffset();
        return imageLayoutWidth;
    }

    private void sizeFromDisplay(Display display,
            ViewGroup.LayoutParams imageLayoutParams) {
        // The shorter side keeps the square inside the screen in either orientation. The portrait
        // case halves the result afterwards.
        int imageLayoutWidth = Math.min(display.getWidth(),
                display.getHeight());
        imageLayoutParams.width = calcImageWidth(imageLayoutWidth);
        imageLayoutParams.height = imageLayoutParams.width;
    }

    protected final void showFile(final MessageRowHolder holder, File file) {
        String url = "file://" + file.getAbsolutePath();
        loadFromUrl(holder, url);
    }

    protected final void loadFromUrl(final MessageRowHolder holder, String url) {
        Log.debug();
        // Sizing runs before the load starts. The scheme is stripped so that a bounds decode in
        // state 0 reads a plain path.
        sizeImage(holder, url.replace("file://", ""));

        // The listener carries holder.position, so ImageLoadListener drops callbacks that arrive
        // after the view was rebound to another position.
        imageLoader.a(url, holder.attachmentImage, imageOptions,
                new RowImageListener(this, holder.position, holder));
    }

    /**
     * Called by onAttachmentClick after holder.state is set. Subclasses bind the holder here.
     */
    public abstract void updateView(MessageRowHolder holder);

    /**
     * Reached through DownloadClickListener when the row is in download mode.
     */
    public abstract void startDownload();

    /**
     * Reached through RowClickListener when the message layout is clicked.
     */
    public abstract void openAttachment();

    /**
     * Added to the width in calcImageWidth and may be negative.
     */
    public abstract int getWidthOffset();

    /**
     * Hides both buttons first, so a subclass that wants the view button must show it after this
     * call. Both view-button listeners go through the message layout, so a tap on the button opens
     * the attachment just as a tap on the row does.
     */
    protected final void setupListeners(MessageRowHolder holder) {
        hideButtons(holder, 1);

        holder.messageLayout.setOnLongClickListener(new RowLongClickListener(
                this));
        holder.messageLayout.setOnClickListener(new RowClickListener(this));
        holder.viewButton
                .setOnLongClickListener(new ViewButtonLongClickListener(this));
        holder.viewButton.setOnClickListener(new ViewButtonClickListener(this,
                holder));
    }

    /**
     * Type 1 hides the buttons only. Type 2 also makes the attachment container wrap its content.
     * Any other value does nothing.
     */
    private static void hideButtons(MessageRowHolder holder, int type) {
        switch (type) {
        case 1:
            holder.downloadButton.setVisibility(View.GONE);
            holder.viewButton.setVisibility(View.GONE);
            break;
        case 2:
            holder.downloadButton.setVisibility(View.GONE);
            holder.viewButton.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.attachmentContainer
                    .getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            break;
        }
    }

    /**
     * Replaces the image with the download icon, centered, and points clicks on the row and on the
     * download button at startDownload instead of openAttachment. The download button stays hidden
     * until the caller shows it.
     */
    protected final void showDownloadButton(MessageRowHolder holder) {
        hideButtons(holder, 2);

        holder.spinner.setVisibility(View.GONE);

        holder.attachmentImage
                .setImageResource(R.drawable.button_attachments_download);
        holder.attachmentImage.setScaleType(ImageView.ScaleType.CENTER);
        holder.messageLayout
                .setOnClickListener(new DownloadClickListener(this));
        holder.downloadButton.setOnClickListener(new DownloadForwardListener(
                this, holder));
    }
}
