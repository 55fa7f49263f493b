/*
 * Makes a tap on the download button act as a tap on the message layout. That layout carries a
 * DownloadClickListener, so both taps start the download.
 */
package unique.packagename.messages.row;

import android.view.View;

@SuppressWarnings("javadoc")
final class DownloadForwardListener implements View.OnClickListener {

    final AttachmentRow owner;
    final MessageRowHolder holder;

    DownloadForwardListener(AttachmentRow owner, MessageRowHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.messageLayout.performClick();
    }
}
