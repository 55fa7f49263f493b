/*
 * Handler owned by ContactInfoNumbersAdapter. A message with what 1 carrying a ContactViewHolder
 * switches that row to share mode. Every other message code is ignored.
 */
package unique.packagename.contacts;

import android.os.Handler;
import android.os.Message;

final class ContactInfoHandler extends Handler {
    final ContactInfoNumbersAdapter adapter;

    ContactInfoHandler(ContactInfoNumbersAdapter adapter) {
        this.adapter = adapter;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // obj must be a ContactViewHolder, or this cast throws ClassCastException.
            ContactViewHolder holder = (ContactViewHolder)msg.obj;
            ContactInfoNumbersAdapter.setVisible(true, holder.shareLayout);
            // With false, setRowVisibility hides the free row and shows the invite layout.
            // setFavoriteVisible(false) then hides the int row.
            ContactInfoNumbersAdapter.setRowVisibility(holder, false);
            ContactInfoNumbersAdapter.setFavoriteVisible(holder, false);
            break;
        default:
            break;
        }
    }
}
