/*
 * Starts the owner's download on click. showDownloadButton installs it on the message layout.
 */
package unique.packagename.messages.row;

import android.view.View;

@SuppressWarnings("javadoc")
final class DownloadClickListener implements View.OnClickListener {
    final AttachmentRow owner;

    DownloadClickListener(AttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startDownload();
    }
}
