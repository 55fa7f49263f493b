/*
 * Long-click handler for the view button. It returns false, which leaves the long press
 * unconsumed.
 */
package unique.packagename.messages.row;

import android.view.View;

@SuppressWarnings("javadoc")
final class ViewButtonLongClickListener implements View.OnLongClickListener {
    final AttachmentRow owner;

    ViewButtonLongClickListener(AttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
