/*
 * Sends a delAdmin request built from the caller's JSON object and passes the raw non-empty reply
 * to onAdminRemoved. An empty reply goes to onEmptyResponse through ProviderTask.
 */
package unique.packagename.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.jalvatra.util.Log;

public final class DelAdminTask extends ProviderTask {
	
	final JSONObject params;
 
    public DelAdminTask(GroupChatProvider chatProvider, JSONObject params) {
    	super(chatProvider);    	
    	this.params = params;    	
    } 

	@Override
	final List getParams() {
		final List params = new ArrayList(2);

		params.add(new BasicNameValuePair("gm", "delAdmin"));
		// The whole caller object is serialised into this one value, so the task neither checks
		// nor adds any keys.
		params.add(new BasicNameValuePair("pm", this.params.toString()));
		
		new StringBuilder("GroupChatProvider values: ").append(params);
		Log.debug();		
		return params;
	}

	@Override
	final void handleResponse(String response) {
		Log.debug();	
		provider.callback.onAdminRemoved(response);
    }
}
