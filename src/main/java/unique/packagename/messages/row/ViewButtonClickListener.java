/*
 * Forwards a tap on the view button to the message layout, whose RowClickListener opens the
 * attachment. performClick runs that layout's listener even though the tap landed on the button.
 */
package unique.packagename.messages.row;

import android.view.View;

@SuppressWarnings("javadoc")
final class ViewButtonClickListener implements View.OnClickListener {
    final AttachmentRow owner;
    final MessageRowHolder holder;

    ViewButtonClickListener(AttachmentRow owner, MessageRowHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.messageLayout.performClick();
    }
}
