/*
 * Fetches one group's details: GroupChatProvider.fetchGroup builds the request object holding the
 * id. A JSON-object reply becomes a GroupInfo passed to onGroupFetched, and other non-empty
 * replies are read as a bare integer for onIdReceived.
 */
package unique.packagename.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.jalvatra.util.Log;

final class GetGroupTask extends ProviderTask {
	
	final JSONObject params;
 
    GetGroupTask(GroupChatProvider chatProvider, JSONObject params) {
    	super(chatProvider);    	
    	this.params = params;    	
    } 

	@Override
	final List getParams() {
		final List params = new ArrayList(2);

		params.add(new BasicNameValuePair("gm", "getGroup"));
		params.add(new BasicNameValuePair("pm", this.params.toString()));
		
		new StringBuilder("GroupChatProvider values: ").append(params);
		Log.debug();		
		return params;
	}

	@Override
	final void handleResponse(String response) {
		Log.debug();
		try {
			// The GroupInfo constructor catches missing-field errors itself, so only a reply that
			// is not a JSON object reaches the catch below. A reply with missing fields still
			// reaches onGroupFetched, partly filled.
			final GroupInfo jo = new GroupInfo(new JSONObject(response));
			provider.callback.onGroupFetched(jo);
		} catch (JSONException ex) {
			// For example, the reply "17" gives onIdReceived(17), while an unparsable reply gives
			// -1.
			final int id = GroupChatProvider.parseId(response);
			provider.callback.onIdReceived(id);
			Log.trace("GroupChatProvider getGroup Json error: ", ex);
		}
    }
}
