/*
 * Caches the child views of one message row, looked up once by fromView, along with the row's
 * position and a sizing state. AttachmentRow and its subclasses read and write these fields on
 * each bind. ImageLoadListener compares position to drop callbacks that arrive after the view
 * shows another row. state picks the case in AttachmentRow.sizeImage.
 */
package unique.packagename.messages.row;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rcs.tamaapp.R;

@SuppressWarnings("javadoc")
public final class MessageRowHolder {

    public TextView addressView;
    public TextView textView;
    public TextView dateView;
    public ImageView sentIcon;
    public ImageView deliveredIcon;
    public ImageView readIcon;
    public ImageView avatarImage;
    public ImageView attachmentImage;
    public ImageView viewButton;
    public ImageView downloadButton;
    public LinearLayout messageLayout;
    public FrameLayout attachmentContainer;
    public ProgressBar spinner;
    public ProgressBar attachmentProgress;
    public LinearLayout backgroundLayout;

    /**
     * The row index this holder is bound to. It is copied into image listeners when a load starts.
     * fromView does not set it.
     */
    public int position;
    /**
     * 0 means not measured; sizeImage replaces 0 with 1 (portrait), 2 (landscape) or 3 (square).
     * onAttachmentClick sets it to the attachment type, location rows set 3 and audio rows set -1.
     */
    public int state = 0;

    /**
     * findViewById returns null for any id missing from the layout, and that field then stays
     * null. The casts require each id to map to these widget types, with viewButton and
     * downloadButton being ImageButtons.
     */
    public static MessageRowHolder fromView(View view) {
        MessageRowHolder holder = new MessageRowHolder();

        holder.avatarImage = (ImageView) view.findViewById(R.id.avatar_image);
        holder.addressView = (TextView) view
                .findViewById(R.id.messages_list_row_address);
        holder.textView = (TextView) view
                .findViewById(R.id.messages_list_row_text);
        holder.dateView = (TextView) view
                .findViewById(R.id.messages_list_row_date);
        holder.attachmentImage = (ImageView) view
                .findViewById(R.id.messages_list_row_attachment_img);
        holder.spinner = (ProgressBar) view
                .findViewById(R.id.messages_list_row_attachment_spinner);
        holder.attachmentContainer = (FrameLayout) view
                .findViewById(R.id.messages_list_row_attachment_container);
        holder.attachmentProgress = (ProgressBar) view
                .findViewById(R.id.message_attachment_progress_bar);
        holder.sentIcon = (ImageView) view
                .findViewById(R.id.messages_message_sent);
        holder.deliveredIcon = (ImageView) view
                .findViewById(R.id.messages_message_delivered);
        holder.readIcon = (ImageView) view
                .findViewById(R.id.messages_message_read);
        holder.viewButton = (ImageButton) view
                .findViewById(R.id.messages_list_row_attachment_view);
        holder.messageLayout = (LinearLayout) view
                .findViewById(R.id.messages_message);
        holder.downloadButton = (ImageButton) view
                .findViewById(R.id.messages_list_row_attachment_download);
        holder.backgroundLayout = (LinearLayout) view
                .findViewById(R.id.messages_message_background);
        return holder;
    }

}
