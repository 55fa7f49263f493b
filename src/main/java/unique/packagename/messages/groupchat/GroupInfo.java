/*
 * Holds one group's subject, owner, timestamp, members and status, built either directly or from a
 * server JSON reply. GroupStore reads it from the database, and GroupChatManager.updateGroup
 * writes it back.
 */
package unique.packagename.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupInfo {

	public String subject;
	public String owner;
	public String date;

	public List<GroupMember> members;

	public int status;

	public GroupInfo(String subject, String owner, String date, List members, int status) {
		this.subject = subject;
		this.owner = owner;
		this.date = date;
		this.members = members;
		this.status = status;
	}
	
	/**
	 * Reads the keys gs, go, ts and the gm array of member objects. On a JSONException the stack
	 * trace is printed and the object stays partly filled, with the members parsed up to that
	 * point kept.
	 */
	public GroupInfo(JSONObject result) {
		try {
			members = new ArrayList();
			subject = result.getString("gs"); 
			owner = result.getString("go");
			date = result.getString("ts");
			JSONArray gms = result.getJSONArray("gm");
			for (int i = 0; i < gms.length(); i++) {
				JSONObject member = gms.getJSONObject(i);
				members.add(new GroupMember(member));
			}
			
            // The status is set only after every field has parsed, so a failed parse leaves it at
            // 0. GroupChatManager.updateGroup treats 0 as keeping the stored status.
            status = ConversationState.INITIAL_STATUS; 
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
