/*
 * Text for a member leaving a group: the login is resolved to a display name through the group's
 * member list and put into the string.
 */
package unique.packagename.messages.row.notification;

import com.rcs.tamaapp.R;

public final class LeaveGroupNotification extends Notification {

    private final String login;
    private final long groupId;

    public LeaveGroupNotification(String login, long groupId) {
        this.login = login;
        this.groupId = groupId;
    }

    @Override
    public String getText() {
        return getString(R.string.gc_notification_member_left, resolveName(login, groupId));
    }
}
