package unique.packagename.messages.row.notification;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unique.packagename.VippieApplication;
import unique.packagename.messages.groupchat.GroupChatManager;
import unique.packagename.messages.groupchat.GroupMember;
import unique.packagename.messages.groupchat.ResolvedMember;

/**
 * Text of a group event, stored as the body of the group's notification row.
 */
public abstract class Notification {

    public abstract String getText();

    protected static String getString(int resId, Object... args) {
        Context context = VippieApplication.getAppContext();
        return context.getString(resId, args);
    }

    /**
     * The member's name as the address book knows its number, else its name in the group, or the login when the group
     * does not know it.
     */
    protected static String resolveName(String login, long groupId) {
        List members = GroupChatManager.getInstance().getMembers(groupId);
        if (members != null) {
            for (GroupMember member : (List<GroupMember>) members) {
                if (login != null && login.equals(member.login)) {
                    // A member without a group name is looked up in the address book by its login.
                    GroupMember named = TextUtils.isEmpty(member.name) ? new GroupMember(login, login, null) : member;
                    return new ResolvedMember(named).displayName;
                }
            }
        }
        return login;
    }

    protected static String resolveNames(String[] logins, long groupId) {
        List<String> names = new ArrayList<String>();
        if (logins != null) {
            for (String login : logins) {
                names.add(resolveName(login.trim(), groupId));
            }
        }
        return TextUtils.join(", ", names);
    }
}
