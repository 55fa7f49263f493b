/*
 * Text for members removed from a group: each login is resolved to a display name within the
 * group, and the names are joined into the removed-members string.
 */
package unique.packagename.messages.row.notification;

import com.rcs.tamaapp.R;

public final class DeleteMemberNotification extends Notification {

    private final String[] logins;
    private final long groupId;

    public DeleteMemberNotification(String[] logins, long groupId) {
        this.logins = logins;
        this.groupId = groupId;
    }

    @Override
    public String getText() {
        return getString(R.string.gc_notification_members_removed, resolveNames(logins, groupId));
    }
}
