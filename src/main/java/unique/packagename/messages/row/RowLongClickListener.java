/*
 * Long-click handler for the message layout. It returns false, so the long press is not consumed.
 */
package unique.packagename.messages.row;

import android.view.View;

@SuppressWarnings("javadoc")
final class RowLongClickListener implements View.OnLongClickListener {
    final AttachmentRow owner;

    RowLongClickListener(AttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
