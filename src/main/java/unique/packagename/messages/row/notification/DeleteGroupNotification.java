/*
 * Text of the group-deleted event: a fixed resource string with no names filled in.
 */
package unique.packagename.messages.row.notification;

import com.rcs.tamaapp.R;

public final class DeleteGroupNotification extends Notification {

    @Override
    public String getText() {
        return getString(R.string.gc_notification_group_deleted);
    }
}
