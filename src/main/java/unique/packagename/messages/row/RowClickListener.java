/*
 * Opens the owner's attachment on click. setupListeners installs it on the message layout.
 */
package unique.packagename.messages.row;

import android.view.View;

@SuppressWarnings("javadoc")
final class RowClickListener implements View.OnClickListener {
    final AttachmentRow owner;

    RowClickListener(AttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openAttachment();
    }
}
