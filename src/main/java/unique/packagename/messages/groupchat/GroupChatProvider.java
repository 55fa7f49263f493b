/*
 * Starts group chat requests, each as its own AsyncTask, and gives every task this provider so the
 * result reaches the shared callback. joinGroup, leaveGroup and fetchGroup build their small JSON
 * payloads here. The other task classes take a JSON object from their caller. parseId and
 * membersToJson are helpers used for reading replies and building member arrays.
 */
package unique.packagename.messages.groupchat;

import com.jalvatra.util.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides methods for sending Group chat requests to gch.ashx web service. It
 * does all methods asynchronously and passes the raw response to the callback
 * (an empty response means unexpected or failed response).
 */
public final class GroupChatProvider {

    /**
     * Package-private so each ProviderTask subclass can call it from onPostExecute.
     */
    GroupChatCallback callback;

    public GroupChatProvider(GroupChatCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Sends {"id": groupId, "dn": displayName}. If building the JSON fails, the error is only
     * logged and no request is sent.
     */
    public final void joinGroup(long groupId, String displayName) {
		final JSONObject jo = new JSONObject();		
		try {
	        jo.put("id", groupId);
	        jo.put("dn", displayName);
        	new JoinGroupTask(this, jo).execute();
		} catch (JSONException ex) {
			Log.trace("GroupChatProvider join group Json error: ", ex);
		}
	}

   /**
    * Same payload as joinGroup, sent as a leaveGroup request; a JSON error is logged and no
    * request is sent.
    */
   public final void leaveGroup(long groupId, String displayName) {
		final JSONObject jo = new JSONObject();		
		try {
	        jo.put("id", groupId);
	        jo.put("dn", displayName);
	        new LeaveGroupTask(this, jo).execute();
		} catch (JSONException ex) {
			Log.trace("GroupChatProvider leaveMember Json error: ", ex);
		}
	}

	/**
	 * Sends only the id, and GetGroupTask turns the reply into a GroupInfo or an id.
	 */
	public final void fetchGroup(long groupId) {
		final JSONObject jo = new JSONObject();		
		try {
	        jo.put("id", groupId);
	        new GetGroupTask(this, jo).execute();
		} catch (JSONException ex) {
			Log.trace("GroupChatProvider getGroup Json error: ", ex);
		}
	}

    /**
     * Returns -1 for any reply that is not a plain decimal integer: "12" gives 12, while "abc" or
     * "1.5" gives -1.
     */
    static int parseId(String response) {
		int id = -1;
		try {
			id = Integer.valueOf(response).intValue();
		} catch (NumberFormatException e) {
			Log.trace("Unable to parse GroupChat provider response...", e);		    
		}
        return id;
	}
    
	/**
	 * Each member becomes {"l": login, "dn": name}. A fresh object is made after each put so the
	 * array entries do not share one instance, and an empty list gives [].
	 */
	public static JSONArray membersToJson(List members) 
    	throws JSONException 
    {
		final JSONArray result = new JSONArray();
    	JSONObject member = new JSONObject();
    	
    	for (GroupMember m : (List<GroupMember>)members) {
    		member.put("l", m.login);
    		member.put("dn", m.name);
    		result.put(member);
    		member = new JSONObject();
    	}
    	
    	return result;
    }

}
