/*
 * Describes one group member by login, display name, join timestamp, status and admin flag, either
 * parsed from the server or read from the members table. Equality and hashing use the login alone,
 * which lets GroupChatManager diff member lists with removeAll and retainAll.
 */
package unique.packagename.messages.groupchat;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMember {

    public String login;
    public String name;
    String date;
    public MemberStatus status;
    public boolean admin = false;

    public GroupMember(String login, String name, String date) {
        this.login = login;
        this.name = name;
        this.date = date;
        // Members built with this constructor start as WAITING until a status is given.
        this.status = MemberStatus.WAITING;
    }

    public GroupMember(String login, String name, String date, MemberStatus status, boolean admin) {
        this(login, name, date);
        this.status = status;
        this.admin = admin;
    }

    public GroupMember(JSONObject result) {
        try {
            login = (String) result.getString("l");
            name = (String) result.getString("dn");
            date = (String) result.getString("ts");
            // fromCode returns null for a missing match, such as an unknown letter. The admin flag
            // falls back to false when the key a is absent. Any JSONException leaves the later
            // fields unset.
            status = MemberStatus.fromCode(result.getString("s"));
            admin = result.optBoolean("a");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toString() {
        return login;
    }

    /**
     * The hash uses only the login, matching equals, so two entries with the same login collide
     * whatever their other fields hold.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((login == null) ? 0 : login.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class check means a ResolvedMember never equals a plain GroupMember, even when
        // both have the same login.
        if (getClass() != obj.getClass())
            return false;
        GroupMember other = (GroupMember) obj;
        if (login == null) {
            if (other.login != null)
                return false;
        } else if (!login.equals(other.login))
            return false;
        return true;
    }
}
