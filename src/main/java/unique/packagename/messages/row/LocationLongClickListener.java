/*
 * Long-click handler for location rows. It does nothing and returns false, which leaves the long
 * press unconsumed.
 */
package unique.packagename.messages.row;

import android.view.View;

@SuppressWarnings("javadoc")
final class LocationLongClickListener implements View.OnLongClickListener {
    final LocationAttachmentRow owner;

    LocationLongClickListener(LocationAttachmentRow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
