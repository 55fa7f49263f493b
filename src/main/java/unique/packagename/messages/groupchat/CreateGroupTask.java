/*
 * Sends an addGroup request with the caller's JSON object and expects a JSON reply holding the new
 * group's id. That id is reported through onGroupCreated, and an empty reply goes to
 * onEmptyResponse through ProviderTask.
 */
package unique.packagename.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.jalvatra.util.Log;

public final class CreateGroupTask extends ProviderTask {
	
	final JSONObject params;
 
    public CreateGroupTask(GroupChatProvider chatProvider, JSONObject params) {
    	super(chatProvider);    	
    	this.params = params;    	
    } 

	@Override
	final List getParams() {
		final List params = new ArrayList(2);

		params.add(new BasicNameValuePair("gm", "addGroup"));
		params.add(new BasicNameValuePair("pm", this.params.toString()));
		
		new StringBuilder("GroupChatProvider values: ").append(params);
		Log.debug();		
		return params;
	}

	@Override
	final void handleResponse(String response) {
		Log.debug();	
		try {
			final JSONObject jo = new JSONObject(response);
			// The id is converted with toString and then parseInt, so both a JSON number and a
			// numeric string work: 42 and "42" both give 42. A missing id, a reply that is not
			// JSON, or a non-integer value is only logged, and no callback fires.
			final int id = Integer.parseInt(jo.get("id").toString());
			provider.callback.onGroupCreated(id);
		} catch (Exception ex) {
			Log.trace("GroupChatProvider createGroup Json error: ", ex);
		}
    }
}
