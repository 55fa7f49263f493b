/*
 * Sends the joinGroup request that GroupChatProvider.joinGroup builds from a group id and display
 * name. Any non-empty reply counts as success and calls onGroupJoined with its content ignored. An
 * empty reply goes to onEmptyResponse.
 */
package unique.packagename.messages.groupchat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.jalvatra.util.Log;

final class JoinGroupTask extends ProviderTask {
	
	final JSONObject params;
 
    JoinGroupTask(GroupChatProvider chatProvider, JSONObject params) {
    	super(chatProvider);    	
    	this.params = params;    	
    } 

	@Override
	final List getParams() {
		final List params = new ArrayList(2);

		params.add(new BasicNameValuePair("gm", "joinGroup"));
		params.add(new BasicNameValuePair("pm", this.params.toString()));
		
		new StringBuilder("GroupChatProvider values: ").append(params);
		Log.debug();		
		return params;
	}

	@Override
	final void handleResponse(String response) {
		Log.debug();
		// Unlike most handlers here, this one does not pass the reply on.
		provider.callback.onGroupJoined();
    }
}
